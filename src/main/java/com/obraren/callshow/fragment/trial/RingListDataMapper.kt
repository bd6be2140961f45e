package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemMapper

private typealias R = RingList.DataBean

private typealias O = RingList

internal object RingListDataMapper : ItemMapper<O, R> {

    /**
     * Unwraps a ring list response to its data without checking it.
     */
    override fun apply(obj: O) = extractData(obj)

    fun extractData(obj: O) = obj.data
}
