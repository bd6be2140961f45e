/*
 * Tests a ring list response for failure; applyAsBoolean delegates to isResultFailure, which
 * returns the response's isFailure flag unchanged.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemPredicate

private typealias RingListResponse = RingList

internal object ListFailurePredicate : ItemPredicate<RingListResponse> {

    override fun applyAsBoolean(obj: RingListResponse) = isResultFailure(obj)

    @Suppress("SameParameterValue")
    fun isResultFailure(obj: RingListResponse) = obj.isFailure
}
