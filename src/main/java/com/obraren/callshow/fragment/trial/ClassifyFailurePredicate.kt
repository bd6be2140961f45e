package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingClassifyList

import unnamed.ItemPredicate

private typealias R = RingClassifyList

internal object ClassifyFailurePredicate : ItemPredicate<R> {

    /**
     * True when the classify response reports failure through isFailure.
     */
    override fun applyAsBoolean(obj: R) = isResultFailure(obj)

    @Suppress("SameParameterValue")
    fun isResultFailure(obj: R) = obj.isFailure
}
