/*
 * Extracts a ring list response's data bean; apply delegates to extractData, which returns the
 * response's data property as is.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemMapper

private typealias RingListResult = RingList

private typealias RingListBody = RingList.DataBean

internal object RingListDataExtractor : ItemMapper<RingListResult, RingListBody> {

    override fun apply(obj: RingListResult) = extractData(obj)

    fun extractData(obj: RingListResult) = obj.data
}
