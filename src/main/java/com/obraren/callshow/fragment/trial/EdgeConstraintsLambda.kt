package com.obraren.callshow.fragment.trial

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side

import unnamed.ViewConstraints

private typealias I = ConstraintSetBuilder

internal class EdgeConstraintsLambda(private val builder: I) : (ViewConstraints) -> Unit {

    override fun invoke(constraints: ViewConstraints) = with(constraints) {
        // Each side is tied to the matching side with zero margin, so the view lines up on all
        // four edges.
        val top = of(Side.TOP to Side.TOP, 0)
        val bottom = of(Side.BOTTOM to Side.BOTTOM, 0)
        val start = of(Side.START to Side.START, 0)
        val end = of(Side.END to Side.END, 0)
        builder.a(top, bottom, start, end)
    }
}
