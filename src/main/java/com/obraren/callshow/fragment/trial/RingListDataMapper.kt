/*
 * Maps a ring list response to its data bean: apply calls extractData, which hands back the
 * response's data property unchanged.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemMapper

private typealias RingListData = RingList.DataBean

private typealias RingListAnswer = RingList

internal object RingListDataMapper : ItemMapper<RingListAnswer, RingListData> {

    override fun apply(obj: RingListAnswer) = extractData(obj)

    fun extractData(obj: RingListAnswer) = obj.data
}
