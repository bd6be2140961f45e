/*
 * Builds the trial ring screen as an Anko layout function: invoking it with an AnkoContext creates
 * a constraint layout with a title, disc image, rounded cover, play-status icon, song name,
 * author, set-ring button and a hidden load-fail overlay. Each view the fragment works with later
 * is stored on a property of frg, so those references exist only after invoke has run. Taps on the
 * status icon and the button call back into frg, and positioning is delegated to
 * TrialRingLayoutBlock, which receives the container, the title view and this builder.
 */
package com.obraren.callshow.fragment.trial

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.obraren.callshow.R
import com.obraren.callshow.base.view.LoadFailView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import unnamed.toColor

/**
 * Implementing the function type lets an instance be passed wherever an Anko UI block for a
 * Fragment is expected, while holding the fragment whose view properties it fills.
 */
internal class TrialRingViewBuilder(internal val frg: TrialRingFrg) : (AnkoContext<Fragment>) -> Unit {

    internal val fragment get() = frg

    override fun invoke(ui: AnkoContext<Fragment>) {

        ui.constraintLayout {
            val container = this
            topPadding = dip(53)

            // The listener gets the builder itself, so it can reach frg through it.
            setOnTouchListener(TrialRingTouchListener(this@TrialRingViewBuilder))
            backgroundColor = "#F3F2FF".toColor()

            // The title is kept only as a local because it is handed straight to the layout block
            // rather than stored on frg.
            val titleView = textView {
                id = R.id.frg_trial_mine_top_title
                text = "每日铃声推荐"
                textSize = 18f
                textColor = "#333333".toColor()
            }

            val ivCdView = imageView {
                id = R.id.frg_trial_ring_cd
                imageResource = R.mipmap.ic_frg_trial_ring_cd
            }.lparams(dip(247), dip(247))
            frg.ivCd = ivCdView

            // The cover is 90dp square with a 45dp corner radius, half its side, so it renders as
            // a circle over the 247dp disc; theme 0 applies no extra theme.
            val ivCoverView = ankoView({ QMUIRadiusImageView(it) }, theme = 0) {
                id = R.id.frg_trial_ring_cover
                setCornerRadius(dip(45))
            }.lparams(dip(90), dip(90))
            frg.ivCover = ivCoverView

            val ivStatusView = imageView {
                id = R.id.frg_trial_ring_status
                // Each tap pauses a playing ring or resumes a paused one.
                onClick { frg.togglePlay() }
            }.lparams(dip(46), dip(46))
            frg.ivStatus = ivStatusView

            val songNameView = textView {
                id = R.id.frg_trial_ring_song_name
                text = "你是我心里永远的痛"
                textSize = 20f
                textColor = "#333333".toColor()
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                typeface = Typeface.DEFAULT_BOLD
            }.lparams(matchParent, wrapContent)
            frg.tvSongName = songNameView

            val songAuthorView = textView {
                id = R.id.frg_trial_ring_song_author
                text = "——小狐狸"
                textSize = 16f
                textColor = "#333333".toColor()
                textAlignment = View.TEXT_ALIGNMENT_CENTER
            }.lparams(matchParent, wrapContent)
            frg.tvSongAuthor = songAuthorView

            frg.btnSetRing = button {
                id = R.id.frg_trial_ring_set
                backgroundResource = R.drawable.bg_btn_gradient_trial_horizontal
                text = "设置铃声"
                textSize = 20f
                textColor = Color.WHITE

                onClick { frg.setTrialRing() }

            }.lparams(matchParent, dip(45)) {
                // The 15dp margin applies to all four sides of the button.
                margin = dip(15)
            }

            // Matching the parent and being added last, the overlay covers every other child once
            // made visible; it starts GONE so the content shows first.
            frg.loadView = ankoView({ LoadFailView(it) }, theme = 0) {
                id = R.id.frg_trial_ring_status_view
                backgroundColorResource = R.color.page_bg
                visibility = View.GONE
            }.lparams(matchParent, matchParent)

            // Positions the child views relative to each other
            applyConstraintSet(
                TrialRingLayoutBlock(
                    container,
                    titleView,
                    this@TrialRingViewBuilder
                )
            )

        }
    }

}
