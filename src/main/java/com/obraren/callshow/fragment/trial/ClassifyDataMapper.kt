package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingClassifyList

import unnamed.ItemMapper

private typealias O = RingClassifyList

private typealias R = RingClassifyList.DataBean

internal object ClassifyDataMapper : ItemMapper<O, R> {

    /**
     * Unwraps the response to its data; no failure check happens here.
     */
    override fun apply(obj: O) = extractData(obj)

    @Suppress("SameParameterValue")
    fun extractData(obj: O) = obj.data
}
