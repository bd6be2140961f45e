/*
 * Constraint rules for an ad block in an Anko ConstraintLayout: a tip image, text, a picture and a
 * click label stacked top to bottom, with a tag over the picture's corner. ivTopAdTip and tvClick
 * come in through the constructor, and the other views come from owner.fragment. constraintLayout
 * supplies dip, which turns dp margins into pixels. Rules are set in stack order, and each one
 * names the view above it.
 */
package com.obraren.callshow.fragment.trial

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

class SearchAdLayoutBlock(
        private val constraintLayout: _ConstraintLayout,
        private val ivTopAdTip: ImageView,
        private val tvClick: TextView,
        private val owner: SearchLayoutBuilder,
        private val ui: AnkoContext<Fragment>
) : (ConstraintSetBuilder) -> Unit {
    // A target id of 0 attaches the side to the parent layout.
    override fun invoke(it: ConstraintSetBuilder) {
        // with(it) brings the builder into scope, which is what lets a view be followed by a block
        // of its constraints.
        with(it) {
            // Top of the vertical stack: 14dp below the parent top and inset 12dp on both sides.
            ivTopAdTip {
                // dip multiplies by screen density and truncates: at density 3.0, dip(14) gives 42
                // px.
                connect(
                        TOP to TOP of 0 margin constraintLayout.dip(14),
                        START to START of 0 margin constraintLayout.dip(12),
                        END to END of 0 margin constraintLayout.dip(12)
                )
            }
            // Each view below hangs off the bottom of the one above, 10dp apart, inset 10dp from
            // the parent sides.
            owner.fragment.tvAdText {
                connect(
                        TOP to BOTTOM of ivTopAdTip margin constraintLayout.dip(10),
                        START to START of 0 margin constraintLayout.dip(10),
                        END to END of 0 margin constraintLayout.dip(10)
                )
            }
            // Pinned on both sides, the image is centred between the 10dp margins at its own
            // width, or fills them if its width is 0dp.
            owner.fragment.ivAdImage {
                connect(
                        TOP to BOTTOM of owner.fragment.tvAdText margin constraintLayout.dip(10),
                        START to START of 0 margin constraintLayout.dip(10),
                        END to END of 0 margin constraintLayout.dip(10)
                )
            }
            // Only view tied to the parent bottom, so the stack from ivTopAdTip down spans parent
            // top to bottom; its gap above is 9dp.
            tvClick {
                // With both a top and a bottom constraint, tvClick is centred in any spare height
                // between the image and the parent bottom.
                connect(
                        TOP to BOTTOM of owner.fragment.ivAdImage margin constraintLayout.dip(9),
                        BOTTOM to BOTTOM of 0 margin constraintLayout.dip(10),
                        START to START of 0 margin constraintLayout.dip(10),
                        END to END of 0 margin constraintLayout.dip(10)
                )
            }
            // Overlays the image's bottom-end corner, 8dp in; with no top or start constraint it
            // stays at its own size.
            owner.fragment.ivAdTag {
                connect(
                        BOTTOM to BOTTOM of owner.fragment.ivAdImage margin constraintLayout.dip(8),
                        END to END of owner.fragment.ivAdImage margin constraintLayout.dip(8)
                )
            }
        }
    }
}
