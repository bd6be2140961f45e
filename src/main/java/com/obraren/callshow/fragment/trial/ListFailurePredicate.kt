package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemPredicate

private typealias R = RingList

internal object ListFailurePredicate : ItemPredicate<R> {

    /**
     * True when the ring list response reports failure through isFailure.
     */
    override fun applyAsBoolean(obj: R) = isResultFailure(obj)

    @Suppress("SameParameterValue")
    fun isResultFailure(obj: R) = obj.isFailure
}
