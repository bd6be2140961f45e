/*
 * Builds a constraint block tying the top, bottom, start and end of a view to the same side of the
 * view with id 0, each with zero margin, in one connect call.
 */
package com.obraren.callshow.fragment.trial

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder

private typealias SetBuilder = ConstraintSetBuilder

internal class EdgeConstraintsLambda(private val builder: SetBuilder) : (ViewConstraintBuilder) -> Unit {

    override fun invoke(constraints: ViewConstraintBuilder) = with(constraints) {
        val top = Side.TOP to Side.TOP of 0
        val bottom = Side.BOTTOM to Side.BOTTOM of 0
        val start = Side.START to Side.START of 0
        val end = Side.END to Side.END of 0
        connect(top, bottom, start, end)
    }
}
