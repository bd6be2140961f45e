/*
 * Tests a ring classification response for failure; applyAsBoolean delegates to isResultFailure,
 * which returns the response's isFailure flag as is.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingClassifyList

import unnamed.ItemPredicate

private typealias ClassifyResponse = RingClassifyList

internal object ClassifyFailurePredicate : ItemPredicate<ClassifyResponse> {

    override fun applyAsBoolean(obj: ClassifyResponse) = isResultFailure(obj)

    @Suppress("SameParameterValue")
    fun isResultFailure(obj: ClassifyResponse) = obj.isFailure
}
