/*
 * Maps a SearchRingList to its DataBean by returning the object's data property unchanged.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.SearchRingList

import unnamed.ItemMapper

object DataBeanMapper:ItemMapper<SearchRingList, SearchRingList.DataBean>{
    override fun apply(o: SearchRingList): SearchRingList.DataBean {
        return o.data
    }
}
