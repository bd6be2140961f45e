package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemMapper

private typealias R = RingList

private typealias O = RingList.DataBean

internal object RingListDataExtractor : ItemMapper<R, O> {

    /**
     * Same mapping as RingListDataMapper; either gives the same result.
     */
    override fun apply(obj: R) = extractData(obj)

    fun extractData(obj: R) = obj.data
}
