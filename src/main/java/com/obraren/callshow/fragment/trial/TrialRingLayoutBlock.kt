/*
 * Constraint rules for the trial ring page in an Anko ConstraintLayout. The title sits near the
 * top, with a disc image below it and the cover and play-state icon stacked on the disc. The song
 * name and author follow, a set button is held to the bottom, and a load view lies over
 * everything. topTitle comes in through the constructor and the other views come from
 * owner.fragment, while constraintLayout supplies dip for the margins.
 */
package com.obraren.callshow.fragment.trial

import android.widget.TextView
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

// Lays out the views of the trial ring page; 0 stands for the parent layout.
internal class TrialRingLayoutBlock(private val constraintLayout: _ConstraintLayout,
         private val topTitle : TextView
, private val owner: TrialRingViewBuilder
) : (org.jetbrains.anko.constraint.layout.ConstraintSetBuilder) -> kotlin.Unit {
    override fun invoke(builder: org.jetbrains.anko.constraint.layout.ConstraintSetBuilder) {
        // with(builder) puts the builder in scope, so each view can be followed by its constraint
        // block.
        with(builder) {
            // Start and end are both tied to the parent with no margin, so the title is centred
            // across the full width; at density 2.75, dip(39) is 107 px.
            topTitle {
                // Margins pass through dip so the spacing holds across screen
                // densities.
                connect(TOP to TOP of 0 margin constraintLayout.dip(39),
                        START to START of 0,
                        END to END of 0
                )
            }

            // Same horizontal centring as the title, so the disc and the title share a centre
            // line.
            owner.fragment.ivCd {
                // Margin is measured from the title's top edge, not its bottom, so 61dp must
                // exceed the title's height to avoid overlap.
                connect(TOP to TOP of topTitle margin constraintLayout.dip(61),
                        START to START of 0,
                        END to END of 0
                )
            }
            owner.fragment.ivCover {
                // Pinning all four sides to ivCd centres ivCover on the disc at its size, so the
                // cover moves with ivCd.
                connect(
                        TOP to TOP of owner.fragment.ivCd,
                        BOTTOM to BOTTOM of owner.fragment.ivCd,
                        START to START of owner.fragment.ivCd,
                        END to END of owner.fragment.ivCd
                )

            }
            owner.fragment.ivStatus {
                // ivStatus follows ivCover the same way and sits centred over the cover.
                connect(
                        TOP to TOP of owner.fragment.ivCover,
                        BOTTOM to BOTTOM of owner.fragment.ivCover,
                        START to START of owner.fragment.ivCover,
                        END to END of owner.fragment.ivCover
                )

            }
            owner.fragment.tvSongName {
                // Song name and author chain downward from the disc, so their spacing follows
                // ivCd.
                connect(TOP to BOTTOM of owner.fragment.ivCd margin constraintLayout.dip(24),
                        START to START of 0,
                        END to END of 0
                )
            }
            // Sits 4dp below the song name and is centred like it, so the author line moves
            // whenever the name's height changes, for example when it wraps.
            owner.fragment.tvSongAuthor {
                connect(TOP to BOTTOM of owner.fragment.tvSongName margin constraintLayout.dip(4),
                        START to START of 0,
                        END to END of 0
                )
            }
            // Centred horizontally with no margin, like the title and song lines.
            owner.fragment.btnSetRing {
                // Only the bottom is anchored, so the button stays 30dp above the parent's bottom
                // whatever the views above it do.
                connect(BOTTOM to BOTTOM of 0 margin constraintLayout.dip(30),
                        START to START of 0,
                        END to END of 0
                )
            }
            owner.fragment.loadView {
                // Stretched over the whole parent so the loading view covers every other view.
                connect(
                        TOP to TOP of 0,
                        BOTTOM to BOTTOM of 0,
                        START to START of 0,
                        END to END of 0
                )
            }

        }
    }
}
