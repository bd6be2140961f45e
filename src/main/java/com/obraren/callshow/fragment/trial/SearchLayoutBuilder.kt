package com.obraren.callshow.fragment.trial

import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.obraren.callshow.R
import com.obraren.callshow.view.ThemeListItemDecoration

import kotlin.jvm.internal.Lambda

import unnamed.AnkoViewManagerUtil
import unnamed.ColorStringParser
import unnamed.ConstraintLayoutBuilder
import unnamed.ConstraintLayoutFactory
import unnamed.ContainerFactories
import unnamed.DimensionUtil
import unnamed.FragmentAnkoScope
import unnamed.LayoutSizeUtil
import unnamed.ScrollLayoutFactories
import unnamed.UnaryViewBlock
import unnamed.UnitValue
import unnamed.ViewClickBinder
import unnamed.ViewPaddingUtil
import unnamed.ViewPropertyUtil
import unnamed.WidgetFactories

/**
 * Builds the trial ring search screen as a one-argument lambda for TrialSearchRingFrg. It creates
 * the view tree and registers its key views with the fragment.
 */
typealias OnCreateViewHandler = SearchLayoutBuilder

class SearchLayoutBuilder(internal val fragment: TrialSearchRingFrg) :
    Lambda<UnitValue>(1), UnaryViewBlock<FragmentAnkoScope, UnitValue> {

    override fun invoke(scope: FragmentAnkoScope): UnitValue {
        val scrollView = ContainerFactories.INSTANCE.scrollView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(scope), 0))
        val rootLayout = ScrollLayoutFactories.INSTANCE.verticalLayout()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(scrollView), 0))
            .apply {
                ViewPaddingUtil.setVerticalPadding(this, DimensionUtil.dip(context, 36))
                setGravity(Gravity.CENTER)
                // Placed after the vertical padding so the 53dp bottom value is the one that
                // stays. The top keeps 36dp.
                ViewPaddingUtil.setBottomPadding(this, DimensionUtil.dip(context, 53))
            }

        // search row: input box (icon + edit text) followed by the search button
        val searchRow = ContainerFactories.INSTANCE.linearLayout()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(rootLayout), 0))
            .apply {
                setGravity(Gravity.CENTER_VERTICAL)
            }
        val searchBox = ContainerFactories.INSTANCE.linearLayout()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(searchRow), 0))
            .apply {
                setGravity(Gravity.CENTER_VERTICAL)
                ViewPropertyUtil.setBackgroundResource(this, R.drawable.bg_gray_corner_14_shape)
            }
        WidgetFactories.INSTANCE.imageView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(searchBox), 0))
            .apply {
                ViewPropertyUtil.setImageResource(this, R.mipmap.ic_trial_search_ring)
            }.also { AnkoViewManagerUtil.INSTANCE.addView(searchBox, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(
                    DimensionUtil.dip(searchBox.context, 24),
                    DimensionUtil.dip(searchBox.context, 24)
                ).apply {
                    leftMargin = DimensionUtil.dip(searchBox.context, 8)
                }
            }
        WidgetFactories.INSTANCE.editText()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(searchBox), 0))
            .apply {
                ViewPropertyUtil.setTextColor(this, Color.BLACK)
                // Removing the EditText's default background lets the gray rounded box behind it
                // show through unbroken.
                background = null
                ViewPropertyUtil.setHintTextColor(this, ColorStringParser.parse("#999999"))
                hint = "请输入歌曲名称"
                textSize = 14F
                inputType = InputType.TYPE_CLASS_TEXT
                // Together with TYPE_CLASS_TEXT, this keeps the query on a single line.
                ViewPropertyUtil.setLines(this, 1)
                // Each edit of the query is passed to SearchRingTextWatcher together with this
                // builder and the scope.
                addTextChangedListener(SearchRingTextWatcher(this, this@SearchLayoutBuilder, scope))
            }.also { AnkoViewManagerUtil.INSTANCE.addView(searchBox, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutSizeUtil.matchParent(),
                    LayoutSizeUtil.wrapContent()
                )
            }.also {
                // Each fragment.x assignment hands the finished view to the fragment. This builder
                // keeps no references of its own.
                fragment.searchText = it
            }
        AnkoViewManagerUtil.INSTANCE.addView(searchRow, searchBox)
        // -2 is WRAP_CONTENT. With weight 1 the box also takes all the row width the search button
        // leaves over, so the button keeps its natural width at the right edge.
        searchBox.layoutParams = LinearLayout.LayoutParams(
            -2,
            LayoutSizeUtil.wrapContent(),
            1F
        ).apply {
            rightMargin = DimensionUtil.dip(searchRow.context, 8)
        }
        WidgetFactories.INSTANCE.textView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(searchRow), 0))
            .apply {
                ViewPropertyUtil.setTextColor(this, ColorStringParser.parse("#999999"))
                textSize = 14F
                text = "搜索"
                // Tapping this text runs SearchButtonClickAction.
                ViewClickBinder.onClick(this, handler = SearchButtonClickAction(this, fragment, scope))
            }.also { AnkoViewManagerUtil.INSTANCE.addView(searchRow, it) }.also {
                fragment.searchBtn = it
            }
        AnkoViewManagerUtil.INSTANCE.addView(rootLayout, searchRow)
        searchRow.layoutParams = LinearLayout.LayoutParams(
            LayoutSizeUtil.matchParent(),
            LayoutSizeUtil.wrapContent()
        ).apply {
            LayoutSizeUtil.setHorizontalMargin(this, DimensionUtil.dip(rootLayout.context, 16))
        }

        WidgetFactories.INSTANCE.textView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(rootLayout), 0))
            .apply {
                text = "暂无搜索内容"
                textSize = 16F
                ViewPropertyUtil.setTextColor(this, ColorStringParser.parse("#999999"))
                // Starts hidden. Nothing in this builder makes it visible.
                visibility = View.GONE
            }.also { AnkoViewManagerUtil.INSTANCE.addView(rootLayout, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    topMargin = DimensionUtil.dip(rootLayout.context, 10)
                }
            }.also {
                fragment.tvRingTip = it
            }

        RecyclerView(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(rootLayout), 0))
            .apply {
                layoutManager = LinearLayoutManager(context)
                // Hidden until the fragment changes its visibility. Only setRingListView exposes
                // it.
                visibility = View.GONE
            }.also { AnkoViewManagerUtil.INSTANCE.addView(rootLayout, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutSizeUtil.matchParent(),
                    DimensionUtil.dip(rootLayout.context, 266)
                )
            }.also {
                fragment.ringListView = it
            }

        // recommended call show section
        val callShowLayout = ScrollLayoutFactories.INSTANCE.verticalLayout()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(rootLayout), 0))
        WidgetFactories.INSTANCE.textView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(callShowLayout), 0))
            .apply {
                text = "来电秀推荐"
                ViewPropertyUtil.setTextColor(this, ColorStringParser.parse("#222222"))
                textSize = 18F
            }.also { AnkoViewManagerUtil.INSTANCE.addView(callShowLayout, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    bottomMargin = DimensionUtil.dip(callShowLayout.context, 6)
                    topMargin = DimensionUtil.dip(callShowLayout.context, 12)
                    LayoutSizeUtil.setHorizontalMargin(this, DimensionUtil.dip(callShowLayout.context, 16))
                }
            }
        RecyclerView(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(callShowLayout), 0))
            .apply {
                // Shows recommendations three per row. The decoration sets the spacing between
                // cells.
                layoutManager = GridLayoutManager(context, 3)
                addItemDecoration(ThemeListItemDecoration())
            }.also { AnkoViewManagerUtil.INSTANCE.addView(callShowLayout, it) }.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutSizeUtil.matchParent(),
                    LayoutSizeUtil.wrapContent()
                )
            }.also {
                fragment.callShowListView = it
            }
        AnkoViewManagerUtil.INSTANCE.addView(rootLayout, callShowLayout)
        fragment.callShowLayout = callShowLayout

        // weighted spacer pushing the ad container down
        WidgetFactories.INSTANCE.view()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(rootLayout), 0))
            .also { AnkoViewManagerUtil.INSTANCE.addView(rootLayout, it) }.apply {
                // The 0dp height means this view's size comes only from its weight. It takes
                // whatever height the root has left after the other children, which pushes the ad
                // container below it to the bottom.
                layoutParams = LinearLayout.LayoutParams(
                    LayoutSizeUtil.wrapContent(),
                    DimensionUtil.dip(rootLayout.context, 0),
                    1F
                )
            }

        val adContainer = ConstraintLayoutFactory.INSTANCE.constraintLayout()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(rootLayout), 0))
            .apply {
                // The ids inside the ad container are what the ConstraintLayout constraints refer
                // to. A child without an id cannot be targeted by the close button's constraints
                // or by the constraint set.
                id = R.id.frg_trial_common_dialog_tip_ad_container
                // The whole ad block starts hidden and takes no space until it is shown.
                visibility = View.GONE
            }
        val adTopTip = WidgetFactories.INSTANCE.imageView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(adContainer), 0))
            .apply {
                // Hidden separately from the container, so it stays hidden even when the container
                // is shown.
                visibility = View.GONE
                id = R.id.frg_trial_common_dialog_ad_top_tip
                ViewPropertyUtil.setImageResource(this, R.mipmap.ic_trial_common_dialog_ad_top_text)
            }.also { AnkoViewManagerUtil.INSTANCE.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    LayoutSizeUtil.matchParent(),
                    LayoutSizeUtil.wrapContent()
                )
            }
        WidgetFactories.INSTANCE.textView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_text
                text = "老年人群中也在慢慢流行抢红包游戏，你造吗？"
                textSize = 13F
                ViewPropertyUtil.setTextColor(this, Color.BLACK)
                setMaxLines(2)
            }.also { AnkoViewManagerUtil.INSTANCE.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    LayoutSizeUtil.matchParent(),
                    LayoutSizeUtil.wrapContent()
                )
            }.also {
                fragment.tvAdText = it
            }
        QMUIRadiusImageView(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_image
                cornerRadius = DimensionUtil.dip(context, 10)
                // FIT_XY stretches the ad image to the full width and 160dp height, ignoring its
                // aspect ratio. The corners are rounded by 10dp.
                scaleType = ImageView.ScaleType.FIT_XY
            }.also { AnkoViewManagerUtil.INSTANCE.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    LayoutSizeUtil.matchParent(),
                    DimensionUtil.dip(adContainer.context, 160)
                )
            }.also {
                fragment.ivAdImage = it
            }
        WidgetFactories.INSTANCE.imageView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_image_tag
            }.also { AnkoViewManagerUtil.INSTANCE.addView(adContainer, it) }.also {
                fragment.ivAdTag = it
            }
        WidgetFactories.INSTANCE.imageView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_close
                ViewPropertyUtil.setImageResource(this, R.mipmap.ic_dialog_sign_ad_close)
                // Tapping the close icon runs ScrollViewLambda3 with this builder and the scope.
                ViewClickBinder.onClick(this, handler = ScrollViewLambda3(this@SearchLayoutBuilder, scope))
            }.also { AnkoViewManagerUtil.INSTANCE.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    // Pins the close button to the top-end corner of the ad image, 8dp in from
                    // each edge. This only resolves because the image has that id. validate() is
                    // needed after setting constraint fields directly on the params.
                    topToTop = R.id.frg_trial_common_dialog_ad_image
                    topMargin = DimensionUtil.dip(adContainer.context, 8)
                    marginEnd = DimensionUtil.dip(adContainer.context, 8)
                    endToEnd = R.id.frg_trial_common_dialog_ad_image
                    validate()
                }
            }.also {
                fragment.ivAdClose = it
            }
        val adClickText = WidgetFactories.INSTANCE.textView()
            .invoke(AnkoViewManagerUtil.INSTANCE.wrapContext(AnkoViewManagerUtil.INSTANCE.getContext(adContainer), 0))
            .apply {
                id = R.id.frg_trial_common_dialog_ad_click
                text = "查看详情"
                textSize = 13F
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER
                ViewPropertyUtil.setTextColor(this, Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
                ViewPropertyUtil.setBackgroundResource(this, R.drawable.bg_ad_go_detail_button)
            }.also { AnkoViewManagerUtil.INSTANCE.addView(adContainer, it) }.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    // On fresh ConstraintLayout params matchConstraintMaxWidth is 0, so this sets
                    // width to 0, which means match constraints. The button then spans its
                    // horizontal constraints less 36dp on each side, at a fixed 37dp height.
                    width = matchConstraintMaxWidth
                    height = DimensionUtil.dip(adContainer.context, 37)
                    LayoutSizeUtil.setHorizontalMargin(this, DimensionUtil.dip(adContainer.context, 36))
                    validate()
                }
            }
        // Runs only after every ad child is added and has its id. The constraint set places
        // adTopTip, adClickText and the other children by id, so calling it earlier would find no
        // views to constrain.
        ConstraintLayoutBuilder.applyConstraintSet(
            adContainer,
            ScrollViewLambda4(adContainer, adTopTip, adClickText, this, scope)
        )
        // Added last, after the spacer. The addView order on rootLayout sets the top-to-bottom
        // order: search row, empty tip, result list, recommendations, spacer, ad.
        AnkoViewManagerUtil.INSTANCE.addView(rootLayout, adContainer)
        adContainer.layoutParams = LinearLayout.LayoutParams(
            LayoutSizeUtil.matchParent(),
            LayoutSizeUtil.wrapContent()
        )
        fragment.adContainer = adContainer

        // The tree is built inside-out. Children are attached before their parents, and the scroll
        // view goes into the scope last.
        AnkoViewManagerUtil.INSTANCE.addView(scrollView, rootLayout)
        AnkoViewManagerUtil.INSTANCE.addView(scope, scrollView)
        return UnitValue.INSTANCE
    }
}
