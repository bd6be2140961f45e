/*
 * Builds the trial ring-search screen in code and hands each view the fragment needs to that
 * fragment. The top of the screen is a search row, then a hidden empty-result tip and a hidden
 * result list, a recommended call show grid, a weighted spacer and a hidden ad card. Every view is
 * created from its parent's context, configured, added, and only then given layout params of its
 * parent's type. The text watcher and the click handlers receive this builder, the scope or the
 * fragment, so they can reach the same views later. The whole tree sits in a scroll view that
 * becomes the scope's root.
 */
package com.obraren.callshow.fragment.trial

import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.obraren.callshow.R
import com.obraren.callshow.view.ThemeListItemDecoration

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

import unnamed.toColor

/**
 * Implements the function type that takes an AnkoContext, so an instance can be passed wherever
 * such a builder block is expected. The fragment is internal, so same-module code holding the
 * builder, such as the listeners given this@SearchLayoutBuilder, can read it.
 */
class SearchLayoutBuilder(internal val fragment: TrialSearchRingFrg) : (AnkoContext<Fragment>) -> Unit {

    /**
     * Builds inner views before attaching their containers. The root layout joins the scroll view,
     * and the scroll view joins the scope, only as the last two steps.
     */
    override fun invoke(scope: AnkoContext<Fragment>) {
        // Theme 0 makes wrapContextIfNeeded return the context unwrapped. Each later view does the
        // same with its parent's context.
        val scrollView = ScrollView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(scope), 0))
        val rootLayout = LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(scrollView), 0))
            .apply {
                orientation = LinearLayout.VERTICAL
                // Sets both top and bottom padding to 36dp. The next lines must keep this order,
                // because bottomPadding then overrides only the bottom to 53dp. Swapping the two
                // would leave 36dp at the bottom.
                verticalPadding = dip(36)
                setGravity(Gravity.CENTER)
                bottomPadding = dip(53)
            }

        // search row: input box (icon + edit text) followed by the search button
        val searchRow = LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rootLayout), 0))
            .apply {
                setGravity(Gravity.CENTER_VERTICAL)
            }
        val searchBox = LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(searchRow), 0))
            .apply {
                setGravity(Gravity.CENTER_VERTICAL)
                backgroundResource = R.drawable.bg_gray_corner_14_shape
            }
        ImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(searchBox), 0))
            .apply {
                imageResource = R.mipmap.ic_trial_search_ring
            }.also { AnkoInternals.addView(searchBox, it) }.apply {
                // dip converts using the box's display density. At a density of 3, for example,
                // the icon is 72px square with a 24px left margin.
                layoutParams = LinearLayout.LayoutParams(
                    searchBox.dip(24),
                    searchBox.dip(24)
                ).apply {
                    leftMargin = searchBox.dip(8)
                }
            }
        EditText(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(searchBox), 0))
            .apply {
                textColor = Color.BLACK
                // Clearing the background removes the edit text's own underline, so only the
                // rounded gray box behind it shows.
                background = null
                hintTextColor = "#999999".toColor()
                hint = "请输入歌曲名称"
                textSize = 14F
                inputType = InputType.TYPE_CLASS_TEXT
                // One line keeps the box at a single text row, so it stays aligned with the icon
                // and the button.
                lines = 1
                // The watcher is registered before the view is attached. It gets the edit text,
                // this builder and the scope.
                addTextChangedListener(SearchRingTextWatcher(this, this@SearchLayoutBuilder, scope))
            }.also { AnkoInternals.addView(searchBox, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(
                    matchParent,
                    wrapContent
                )
            }.also {
                // Each fragment.x assignment hands the finished view to the fragment. This builder
                // keeps no references of its own.
                fragment.searchText = it
            }
        AnkoInternals.addView(searchRow, searchBox)
        // Weight 1 lets the box take the row width left after the search button. The 8dp right
        // margin keeps the two apart.
        searchBox.layoutParams = LinearLayout.LayoutParams(
            -2,
            wrapContent,
            1F
        ).apply {
            rightMargin = searchRow.dip(8)
        }
        // The button keeps the default params the row gave it when it was added.
        TextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(searchRow), 0))
            .apply {
                textColor = "#999999".toColor()
                textSize = 14F
                text = "搜索"
                // Tapping this text runs SearchButtonClickAction.
                onClick(handler = SearchButtonClickAction(this, fragment, scope))
            }.also { AnkoInternals.addView(searchRow, it) }.also {
                fragment.searchBtn = it
            }
        AnkoInternals.addView(rootLayout, searchRow)
        searchRow.layoutParams = LinearLayout.LayoutParams(
            matchParent,
            wrapContent
        ).apply {
            // horizontalMargin sets 16dp on both the left and the right.
            horizontalMargin = rootLayout.dip(16)
        }

        TextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rootLayout), 0))
            .apply {
                text = "暂无搜索内容"
                textSize = 16F
                textColor = "#999999".toColor()
                // GONE means the tip takes no space until something makes it visible.
                visibility = View.GONE
            }.also { AnkoInternals.addView(rootLayout, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    topMargin = rootLayout.dip(10)
                }
            }.also {
                fragment.tvRingTip = it
            }

        RecyclerView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rootLayout), 0))
            .apply {
                // The list is vertical and starts GONE. Its fixed 266dp height bounds it inside
                // the scroll view.
                layoutManager = LinearLayoutManager(context)
                visibility = View.GONE
            }.also { AnkoInternals.addView(rootLayout, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(
                    matchParent,
                    rootLayout.dip(266)
                )
            }.also {
                fragment.ringListView = it
            }

        // recommended call show section
        val callShowLayout = LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rootLayout), 0))
            .apply { orientation = LinearLayout.VERTICAL }
        TextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(callShowLayout), 0))
            .apply {
                text = "来电秀推荐"
                textColor = "#222222".toColor()
                textSize = 18F
            }.also { AnkoInternals.addView(callShowLayout, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    bottomMargin = callShowLayout.dip(6)
                    topMargin = callShowLayout.dip(12)
                    horizontalMargin = callShowLayout.dip(16)
                }
            }
        RecyclerView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(callShowLayout), 0))
            .apply {
                // The grid has three columns, so items fill rows of three from left to right.
                layoutManager = GridLayoutManager(context, 3)
                addItemDecoration(ThemeListItemDecoration())
            }.also { AnkoInternals.addView(callShowLayout, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(
                    matchParent,
                    wrapContent
                )
            }.also {
                fragment.callShowListView = it
            }
        AnkoInternals.addView(rootLayout, callShowLayout)
        fragment.callShowLayout = callShowLayout

        // weighted spacer pushing the ad container down
        View(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rootLayout), 0))
            .also { AnkoInternals.addView(rootLayout, it) }.apply {
                // Zero height with weight 1 gives this view whatever vertical space the root has
                // left. For example, 200px left over becomes 200px of gap above the ad container.
                layoutParams = LinearLayout.LayoutParams(
                    wrapContent,
                    rootLayout.dip(0),
                    1F
                )
            }

        // The container is Anko's ConstraintLayout subtype, which offers applyConstraintSet. It
        // starts GONE. Each child gets an id because constraints refer to views by id.
        val adContainer = _ConstraintLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rootLayout), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_tip_ad_container
                visibility = View.GONE
            }
        // Kept in a local so it can be passed to SearchAdLayoutBlock, along with the click button.
        val adTopTip = ImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(adContainer), 0))
            .apply {
                visibility = View.GONE
                id = R.id.frg_trial_common_dialog_ad_top_tip
                imageResource = R.mipmap.ic_trial_common_dialog_ad_top_text
            }.also { AnkoInternals.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    matchParent,
                    wrapContent
                )
            }
        TextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_text
                text = "老年人群中也在慢慢流行抢红包游戏，你造吗？"
                textSize = 13F
                textColor = Color.BLACK
                // Text longer than two lines is cut at the second line.
                setMaxLines(2)
            }.also { AnkoInternals.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    matchParent,
                    wrapContent
                )
            }.also {
                fragment.tvAdText = it
            }
        QMUIRadiusImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_image
                cornerRadius = dip(10)
                // FIT_XY stretches the image to the full width and the fixed 160dp height,
                // ignoring its aspect ratio.
                scaleType = ImageView.ScaleType.FIT_XY
            }.also { AnkoInternals.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    matchParent,
                    adContainer.dip(160)
                )
            }.also {
                fragment.ivAdImage = it
            }
        // The tag image has no image resource and keeps the default params from addView.
        ImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_image_tag
            }.also { AnkoInternals.addView(adContainer, it) }.also {
                fragment.ivAdTag = it
            }
        ImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_close
                imageResource = R.mipmap.ic_dialog_sign_ad_close
                // Tapping the close icon runs AdCloseClickAction with this builder and the scope.
                onClick(handler = AdCloseClickAction(this@SearchLayoutBuilder, scope))
            }.also { AnkoInternals.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    // Pins the close icon to the top end corner of the ad image, inset 8dp on each
                    // side. This only works because the image was given that id above.
                    topToTop = R.id.frg_trial_common_dialog_ad_image
                    topMargin = adContainer.dip(8)
                    marginEnd = adContainer.dip(8)
                    endToEnd = R.id.frg_trial_common_dialog_ad_image
                    // validate recomputes the params' internal state after the constraint fields
                    // are set in code.
                    validate()
                }
            }.also {
                fragment.ivAdClose = it
            }
        val adClickText = TextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_click
                text = "查看详情"
                textSize = 13F
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                typeface = Typeface.DEFAULT_BOLD
                backgroundResource = R.drawable.bg_ad_go_detail_button
            }.also { AnkoInternals.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    width = matchConstraintMaxWidth
                    // The button is 37dp tall with a 36dp margin on each side.
                    height = adContainer.dip(37)
                    horizontalMargin = adContainer.dip(36)
                    validate()
                }
            }
        // Runs after all children are added with their ids, so SearchAdLayoutBlock can refer to
        // each of them. It gets the container, the top tip, the click button, this builder and the
        // scope.
        adContainer.applyConstraintSet(
            SearchAdLayoutBlock(adContainer, adTopTip, adClickText, this, scope)
        )
        AnkoInternals.addView(rootLayout, adContainer)
        adContainer.layoutParams = LinearLayout.LayoutParams(
            matchParent,
            wrapContent
        )
        // Storing the container lets the fragment show the whole ad card at once, since the card
        // starts GONE.
        fragment.adContainer = adContainer

        AnkoInternals.addView(scrollView, rootLayout)
        // The scroll view becomes the single root view added to the scope.
        AnkoInternals.addView(scope, scrollView)
    }
}
