/*
 * Shows the user's collected or downloaded call-show themes in a three-column grid, with a native
 * ad card below the list; the "mode" intent extra chooses which list. onCreate builds the whole
 * view tree in code and keeps the views it changes later in lateinit fields. It then starts
 * loading an ad on a background thread for logged-in users and, back on the UI thread, fills the
 * grid with one of two adapters or shows the empty tip. loadAdData picks the ad unit from mode and
 * creates an AdWorker whose listener renders the loaded ad through renderAd and sends load, show,
 * click and close statistics. The ad card stays hidden until an ad is rendered, and is hidden
 * again when the user closes it.
 */
package com.obraren.callshow.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.obraren.callshow.R
import com.obraren.callshow.adapter.MineDownAdapter
import com.obraren.callshow.adapter.MineLikeAdapter
import com.obraren.sceneadsdk.ad.data.result.NativeAd
import com.obraren.sceneadsdk.core.AdWorkerParams
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import unnamed.AccountUtils
import unnamed.AdListenerAdapter
import unnamed.AdWorker
import unnamed.ImageLoaderSingleton
import unnamed.StatUtils
import unnamed.ThemeDataManager
import unnamed.toColor

/**
 * 我的收藏和我的下载
 */
class CollectAndDownActivity: AppCompatActivity() {

    /**
     * Set by the Anko builder in onCreate; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleView: TextView
    private lateinit var listView: RecyclerView
    private lateinit var tipView: TextView
    private lateinit var ivAdClose: ImageView

    /**
     * At most one of these is created, matching mode, and only when its data is non-empty; the
     * other stays uninitialized and must not be read.
     */
    private lateinit var likeListViewAdapter: MineLikeAdapter
    private lateinit var downListViewAdapter: MineDownAdapter

    private var mode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any mode above 1 means downloads for the title, the ad unit and the list; any other
        // value, including the default 0, means the collection.
        mode = intent.getIntExtra("mode", 0)

        // The outer layout becomes the activity's content; the inner one stacks header, list,
        // empty tip and ad card from top to bottom.
        verticalLayout {
            verticalLayout {
                gravity = Gravity.CENTER
                relativeLayout {
                    imageView {
                        // The back arrow closes this screen.
                        onClick {
                            finish()
                        }
                        imageResource = R.mipmap.ic_app_guide_back
                    }.lparams {
                        alignParentStart()
                        centerVertically()
                        leftMargin = dip(16)
                    }
                    textView {
                        text = if (mode > 1) "我的下载" else "我的收藏"
                        textSize = 18f
                        textColor = "#222222".toColor()
                    }.lparams {
                        topMargin = dip(6)
                        centerInParent()
                    }.also { titleView = it }
                }

                //列表
                ankoView(::RecyclerView, theme = 0) {
                    // Three cells per row; for example, seven themes give rows of 3, 3 and 1.
                    layoutManager = GridLayoutManager(context, 3)
                }.lparams(width = matchParent, weight = 1f).also {
                    listView = it
                }

                // Empty-state hint, made visible only when the chosen list is null or empty; it
                // shares weight 1 with the list, so while it is GONE the list takes all the height
                // above the ad card.
                textView {
                    text = "暂无内容,去看下来电秀吧"
                    textColor = "#999999".toColor()
                    textSize = 16f
                    gravity = Gravity.CENTER_HORIZONTAL
                    visibility = View.GONE
                }.lparams(width = matchParent, weight = 1f).also {
                    tipView = it
                }

                // native ad card, hidden until an ad is rendered
                adContainer = constraintLayout {
                    // The ids matter: applyConstraintSet and the close button's lparams refer to
                    // the children by id, so each child needs its own.
                    id = R.id.frg_trial_common_dialog_tip_ad_container
                    visibility = View.GONE

                    // This view is always GONE, but the text below is still chained to its bottom;
                    // ConstraintLayout treats a gone view as a zero-size point, so the text sits
                    // near the card's top.
                    val ivTopAdTip = imageView {
                        visibility = View.GONE
                        id = R.id.frg_trial_common_dialog_ad_top_tip
                        imageResource = R.mipmap.ic_trial_common_dialog_ad_top_text
                    }.lparams(width = matchParent, height = wrapContent)

                    // Placeholder copy, replaced by the ad description in renderAd and capped at
                    // two lines.
                    tvAdText = textView {
                        id = R.id.frg_trial_common_dialog_ad_text
                        text = "老年人群中也在慢慢流行抢红包游戏，你造吗？"
                        textSize = 13f
                        textColor = Color.BLACK
                        maxLines = 2
                    }.lparams(width = matchParent, height = wrapContent)

                    // renderAd loads the ad's first image URL into this view, which is stretched
                    // to full width and 160dp high.
                    ivAdImage = ankoView(::QMUIRadiusImageView, theme = 0) {
                        id = R.id.frg_trial_common_dialog_ad_image
                        cornerRadius = dip(10)
                        scaleType = ImageView.ScaleType.FIT_XY
                    }.lparams(width = matchParent, height = dip(160))

                    // Gets the ad's tag drawable in renderAd and is pinned 8dp inside the image's
                    // bottom-end corner.
                    ivAdTag = imageView {
                        id = R.id.frg_trial_common_dialog_ad_image_tag
                    }

                    // Closing only hides the card; no ad call is made, and the card shows again
                    // only when something sets it VISIBLE, as renderAd does.
                    ivAdClose = imageView {
                        id = R.id.frg_trial_common_dialog_ad_close
                        imageResource = R.mipmap.ic_dialog_sign_ad_close
                        onClick {
                            adContainer.visibility = View.GONE
                        }
                    }.lparams {
                        topToTop = R.id.frg_trial_common_dialog_ad_image
                        topMargin = dip(8)
                        marginEnd = dip(8)
                        endToEnd = R.id.frg_trial_common_dialog_ad_image
                    }

                    // Button styling only; no click listener is set on it here.
                    val tvClick = textView {
                        id = R.id.frg_trial_common_dialog_ad_click
                        text = "查看详情"
                        textSize = 13f
                        textAlignment = View.TEXT_ALIGNMENT_CENTER
                        gravity = Gravity.CENTER
                        textColor = Color.WHITE
                        typeface = Typeface.DEFAULT_BOLD
                        backgroundResource = R.drawable.bg_ad_go_detail_button
                    }.lparams {
                        width = matchConstraintMaxWidth
                        height = dip(37)
                        horizontalMargin = dip(36)
                    }

                    // Stacks tip, text, image and button from top to bottom; only the button is
                    // tied to the parent's bottom, which lets the wrap-content card size itself to
                    // the stack.
                    applyConstraintSet {
                        ivTopAdTip {
                            connect(
                                    TOP to TOP of PARENT_ID margin dip(14),
                                    START to START of PARENT_ID margin dip(12),
                                    END to END of PARENT_ID margin dip(12)
                            )
                        }
                        tvAdText {
                            connect(
                                    TOP to BOTTOM of ivTopAdTip margin dip(10),
                                    START to START of PARENT_ID margin dip(10),
                                    END to END of PARENT_ID margin dip(10)
                            )
                        }
                        ivAdImage {
                            connect(
                                    TOP to BOTTOM of tvAdText margin dip(10),
                                    START to START of PARENT_ID margin dip(10),
                                    END to END of PARENT_ID margin dip(10)
                            )
                        }
                        tvClick {
                            connect(
                                    TOP to BOTTOM of ivAdImage margin dip(9),
                                    BOTTOM to BOTTOM of PARENT_ID margin dip(10),
                                    START to START of PARENT_ID margin dip(10),
                                    END to END of PARENT_ID margin dip(10)
                            )
                        }
                        // Overlays the tag on the image instead of giving it its own row.
                        ivAdTag {
                            connect(
                                    BOTTOM to BOTTOM of ivAdImage margin dip(8),
                                    END to END of ivAdImage margin dip(8)
                            )
                        }
                    }
                }.lparams(width = matchParent, height = wrapContent)

            }.lparams(width = matchParent, height = matchParent)
        }

        // Runs off the main thread and fills the list on it. Ads are requested only for logged-in
        // users, and the list is filled whether or not the user is logged in.
        doAsync {
            // Login check and ad loading start off the UI thread; loadAdData returns at once
            // because it starts its own async block.
            if (AccountUtils.isLogin()) {
                loadAdData()
            }
            // View and adapter work must run here on the main thread, after the ad request has
            // started but not necessarily finished.
            uiThread {
            // Modes 0 and 1, or any negative value, show liked themes; mode 2, for example, shows
            // downloads.
            if (mode <= 1) {
                val likeData = ThemeDataManager.getLikedThemes()
                // Null or empty data leaves the grid without an adapter and shows the tip instead.
                if (likeData.isNullOrEmpty()) {
                    tipView.visibility = View.VISIBLE
                } else {
                    // The adapter is built fresh and assigned to the grid only after its data is
                    // set.
                    likeListViewAdapter = MineLikeAdapter(this@CollectAndDownActivity)
                    likeListViewAdapter.setData(likeData)
                    listView.adapter = likeListViewAdapter
                }
            } else {
                // Same pattern for downloaded themes, with its own adapter type.
                val downloadData = ThemeDataManager.getDownloadedThemes()
                if (downloadData.isNullOrEmpty()) {
                    tipView.visibility = View.VISIBLE
                } else {
                    downListViewAdapter = MineDownAdapter(this@CollectAndDownActivity)
                    downListViewAdapter.setData(downloadData)
                    listView.adapter = downListViewAdapter
                }
            }
            }
        }

    }

    /**
     * Created only inside loadAdData, so it stays uninitialized for users who are not logged in.
     */
    private lateinit var adWorker: AdWorker
    /**
     * These point at the ad card's views built in onCreate, and renderAd fills them.
     */
    private lateinit var adContainer: ConstraintLayout
    private lateinit var tvAdText: TextView
    private lateinit var ivAdImage: ImageView
    private lateinit var ivAdTag: ImageView
    /**
     * statPageName, statSource and adPlacement are sent with the ad statistics calls; adUnitId is
     * set in loadAdData before the worker exists, so listener reports carry it.
     */
    private var statPageName = ""
    private var adUnitId = ""
    private var adPlacement = 14
    private var statSource = ""

    /**
     * Picks the ad unit from mode, then builds, reports and loads an AdWorker whose listener
     * drives the card; mode 2 gives unit "2101", while mode 0 or 1 gives "2102".
     */
    private fun loadAdData() {
        doAsync {
            adUnitId = if (mode > 1) "2101" else "2102"
            // The ad card is handed to the worker as its banner container.
            val params = AdWorkerParams().apply {
                bannerContainer = adContainer
            }
            StatUtils.reportAdLoad(statSource, "748")
            // The listener maps each ad event to a statistics call; only onAdLoaded touches the
            // views.
            adWorker = AdWorker(this@CollectAndDownActivity, adUnitId, params, object : AdListenerAdapter() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Rendering runs on the main thread; the success report after it is not
                    // wrapped, so it can run before the card is filled.
                    uiThread {
                        val nativeAd = adWorker.nativeAd()
                        renderAd(nativeAd)
                    }
                    reportAdResult(true)
                }

                // On failure the card stays GONE and only the result is reported.
                override fun onAdFailed(msg: String) {
                    super.onAdFailed(msg)
                    reportAdResult(false)
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    reportAdImpression()
                }

                override fun onAdClicked() {
                    reportAdClick()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    StatUtils.reportAdClose(statSource, "748")
                }
            })
            adWorker.load()
        }

    }

    /**
     * Returns early on a null ad, leaving the card hidden; otherwise it shows the card, fills
     * text, tag and image, and registers the card with the ad. imageUrlList must be non-empty with
     * a String first entry, or the index or the cast throws.
     */
    private fun renderAd(ad: NativeAd<*>?) {
        if (ad == null) return
        adContainer.visibility = View.VISIBLE
        tvAdText.text = ad.description
        ivAdTag.setImageResource(ad.adTag)
        val imageUrl = ad.imageUrlList[0] as String
        ImageLoaderSingleton.getInstance().imageLoader.load(ivAdImage, imageUrl, this)
        // The card is passed for both view arguments.
        ad.registerView(adContainer, adContainer)
        reportAdImpression()
    }

    private fun refreshAdContainer() {
        adContainer.removeAllViews()
        adContainer.visibility = View.VISIBLE
        adWorker.show()
    }

    /**
     * Maps the load outcome to 1 for success and 0 for failure, sent with the current unit id and
     * page name.
     */
    private fun reportAdResult(result: Boolean) {
        StatUtils.reportAdEvent(3, statPageName, null, adUnitId, if (result) 1 else 0)
    }

    /**
     * Click and show reports send the same page name, unit id and placement.
     */
    private fun reportAdClick() {
        StatUtils.reportAdClick(statPageName, 2, 0,
                adUnitId, adPlacement, "")
    }

    private fun reportAdImpression() {
        StatUtils.reportAdShow(statPageName, 2, 0,
                adUnitId, adPlacement, "")
    }
}
