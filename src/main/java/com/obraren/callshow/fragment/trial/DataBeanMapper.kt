package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.SearchRingList

import unnamed.ItemMapper as Mapper

/**
 * Unwraps a search response to its data part.
 */
object DataBeanMapper:Mapper<SearchRingList, SearchRingList.DataBean>{
    override fun apply(o: SearchRingList): SearchRingList.DataBean {
        return o.data
    }
}
