/*
 * Builds a screen in code with Anko: a colored top band, an app icon with the app name beside it,
 * and a white list of six tappable rows that each open another activity. onCreateView creates
 * every view inside a ConstraintLayout and gives the positioned ones ids. A single
 * applyConstraintSet pass then places them, so those ids must be set before the constraint block
 * runs. The row index i drives both the label and the click target, so the two when blocks must
 * stay in step.
 */
package com.obraren.callshow.fragment.trial

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.obraren.callshow.R
import com.obraren.callshow.activity.AboutActivity
import com.obraren.callshow.activity.FeedbackActivity
import com.obraren.callshow.activity.FixToolActivity
import com.obraren.callshow.activity.PrivacyPolicyActivity
import com.obraren.callshow.activity.ServiceListActivity
import com.obraren.callshow.activity.TrialSettingActivity
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import unnamed.SelectorDrawableFactory
import unnamed.toColor

class TrialMineFrg:Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Anko's fragment UI builder creates the view tree against the fragment's context, and
        // .view returns its root ConstraintLayout as the fragment's view.
        return UI {
            constraintLayout {
                // The top band is 154dp tall. It is kept without a val and is constrained later
                // through its resource id.
                view {
                    id = R.id.frg_trial_mine_top_bg
                    backgroundColor = "#5C2CFF".toColor()
                }.lparams(matchParent, dip(154))
                val topTitle = textView {
                    id = R.id.frg_trial_mine_top_title
                    textSize = 20f
                    text = getString(R.string.app_name)
                    textColor = Color.WHITE
                }
                // The QMUIRadiusImageView is created through ankoView with theme 0, so it uses the
                // surrounding context unchanged. It is sized 67dp square.
                val topIcon = ankoView(::QMUIRadiusImageView, 0) {
                    id = R.id.frg_trial_mine_top_icon
                    imageResource = R.mipmap.ic_icon_blank
                }.lparams(dip(67), dip(67))
                // The content wraps six 50dp rows, so it is 300dp tall plus whatever its
                // background adds.
                val content = verticalLayout {
                    id = R.id.frg_trial_mine_content
                    backgroundResource = R.drawable.bg_white_top_coner16
                    // Each loop iteration gets its own i, so every click lambda below keeps the
                    // index of its own row.
                    for (i in 0..5) {
                        relativeLayout {
                            backgroundDrawable = SelectorDrawableFactory.create(context)
                            // This runs through Anko's coroutine onClick. Indexes 0 to 5 map to
                            // one activity each, in the same order as the labels below.
                            onClick {
                                when (i) {
                                    0 -> {
                                        ctx.startActivity<FeedbackActivity>()
                                    }
                                    1 -> {
                                        ctx.startActivity<PrivacyPolicyActivity>()
                                    }
                                    2 -> {
                                        ctx.startActivity<ServiceListActivity>()
                                    }
                                    3 -> {
                                        ctx.startActivity<TrialSettingActivity>()
                                    }
                                    4 -> {
                                        ctx.startActivity<AboutActivity>()
                                    }
                                    5 -> {
                                        ctx.startActivity<FixToolActivity>()
                                    }

                                }

                            }
                            // Labels are picked by the same index as the click handler, so
                            // reordering one when without the other would send a row to the wrong
                            // screen.
                            textView {
                                text = when (i) {
                                    0 -> "意见反馈"
                                    1 -> "隐私协议"
                                    2 -> "用户政策"
                                    3 -> "通用设置"
                                    4 -> "关于我们"
                                    5 -> "修复工具"
                                    else -> ""
                                }
                            }.lparams {
                                marginStart = dip(16)
                                alignParentStart()
                                centerVertically()
                            }
                            imageView {
                                imageResource = R.mipmap.ic_morex16
                            }.lparams {
                                marginEnd = dip(16)
                                alignParentEnd()
                                centerVertically()
                            }
                            // divider on every row except the first
                            if (i in 1..5) {
                                view {
                                    backgroundColor = "#F5F5F5".toColor()
                                }.lparams(matchParent, dip(1)) {
                                    marginStart = dip(12)
                                }
                            }
                        }.lparams(matchParent, dip(50))
                    }
                }.lparams(matchParent, wrapContent)
                // Target 0 is ConstraintSet's parent id, so "of 0" ties an edge to the
                // ConstraintLayout itself.
                applyConstraintSet {
                    R.id.frg_trial_mine_top_bg {
                        connect(START to START of 0, END to END of 0, TOP to TOP of 0)
                    }
                    // The icon spans 44dp to 111dp from the top, which keeps it inside the 154dp
                    // band.
                    topIcon {
                        connect(
                            TOP to TOP of 0 margin dip(44),
                            START to START of 0 margin dip(16)
                        )
                    }
                    // Binding both top and bottom to the icon centers the title vertically on it,
                    // 16dp after the icon's end edge.
                    topTitle {
                        connect(TOP to TOP of topIcon, BOTTOM to BOTTOM of topIcon, START to END of topIcon margin dip(16))
                    }
                    // The content starts at 136dp, so it overlaps the bottom 18dp of the 154dp
                    // band (154 − 136).
                    content {
                        connect(START to START of 0, END to END of 0, TOP to TOP of 0 margin dip(136))
                    }
                }
            }
        }.view
    }

    /**
     * This only delegates to Fragment. Nothing built here is held in fields, so there is nothing
     * extra to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
