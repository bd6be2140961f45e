/*
 * Reports whether a ring list data bean has a further page, by returning its isHasNext flag.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemPredicate

private typealias I = RingList.DataBean

internal object HasNextPredicate : ItemPredicate<I> {

    override fun applyAsBoolean(obj: I) = hasNext(obj)

    @Suppress("SameParameterValue")
    fun hasNext(obj: I) = obj.isHasNext
}
