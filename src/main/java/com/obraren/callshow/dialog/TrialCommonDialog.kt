/*
 * Shows a "设置成功" card and, under it, a native ad card that stays hidden unless an ad loads.
 * showDialog adds the fragment through the stored activity's fragment manager. onCreateDialog
 * makes the window untitled, transparent and full width. onCreateView builds the layout with Anko
 * and fills the lateinit view fields. onViewCreated then starts loadAdData when AdSwitch allows
 * it, and its AdWorker listener binds the ad and sends statistics. The report methods share adId,
 * sourceTag, pageName, adPosition and eventCode, and adId only gets a value once an ad has loaded.
 */
package com.obraren.callshow.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.obraren.callshow.R
import com.obraren.sceneadsdk.ad.data.result.NativeAd
import com.obraren.sceneadsdk.core.AdWorkerParams

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import unnamed.AdListenerAdapter
import unnamed.AdStatistics
import unnamed.AdSwitch
import unnamed.AdWorker
import unnamed.ImageLoaderSingleton

/**
 * 设置成功提示弹窗，下方附带信息流广告
 */
class TrialCommonDialog : DialogFragment {

    /**
     * Nothing in this class reassigns it, so every report that takes sourceTag sends this initial
     * value.
     */
    private var sourceTag: String = ""
    /**
     * Keeps its initial value until onAdLoaded copies the worker's id, so a report sent from
     * onAdFailed carries the initial value.
     */
    private var adId: String = ""
    /**
     * Passed unchanged as the event code to the click, show and text reports.
     */
    private var eventCode: Int = 46

    /**
     * Only the three-argument constructor sets it; loadAdData replaces a blank value with "748"
     * before any request or report uses it.
     */
    private var adPosition: String = ""

    //来源页面的名称
    private var pageName: String = ""

    /**
     * Set only by the constructors that take an activity. With the no-argument constructor it
     * stays null, and showDialog then does nothing; dismiss uses the host the dialog is shown in.
     */
    private var activity: FragmentActivity? = null

    /**
     * The framework re-creates fragments through this constructor, and the other constructors
     * store their values only in fields, not in arguments. A re-created instance therefore has a
     * null activity and blank pageName and adPosition.
     */
    public constructor()
    public constructor(act : FragmentActivity){
        activity = act
    }
    public constructor(act : FragmentActivity, pageName : String){
        activity = act
        this.pageName = pageName
    }
    /**
     * Takes adPosition before pageName, unlike the two-argument constructor, which takes only
     * pageName.
     */
    public constructor(act : FragmentActivity, adPosition : String, pageName : String){
        activity = act
        this.pageName = pageName
        this.adPosition = adPosition
    }

    /**
     * Assigned inside onCreateView; loadAdData and bindNativeAd read them, so those must run only
     * after the view exists, which onViewCreated ensures.
     */
    private lateinit var adContainer: ConstraintLayout
    private lateinit var tvAdText: TextView
    private lateinit var ivAdImage: ImageView
    private lateinit var ivAdTag: ImageView
    private lateinit var adWorker: AdWorker

    /**
     * UI inflates the Anko tree inside this fragment's context, and .view returns its root
     * vertical layout: the success card first, the ad card below it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = UI {
        verticalLayout {

            constraintLayout {
                backgroundResource = R.drawable.bg_white_corner_big_shape

                // Tapping the icon goes through the overridden dismiss, so it does nothing while
                // the host activity is finishing or destroyed.
                val ivClose = imageView {

                    id = R.id.frg_trial_common_dialog_close
                    imageResource = R.mipmap.ic_trial_common_dialog_close

                    onClick {
                        dismiss()
                    }

                }.lparams(width = dip(24), height = dip(24))

                // Placed horizontally by fixed start and end margins, not by centering.
                val ivTip = imageView {

                    id = R.id.frg_trial_common_dialog_tip_image
                    imageResource = R.mipmap.ic_trial_common_dialog_success

                }.lparams(width = dip(83), height = dip(61))

                val tvTip = textView {

                    id = R.id.frg_trial_common_dialog_tip_text
                    text = "设置成功"
                }

                // Runs after the children are created because the constraints refer to them; this
                // lambda's receiver is the ConstraintLayout they were added to.
                applyConstraintSet {
                    ivClose {
                        connect(
                            TOP to TOP of PARENT_ID margin dip(14),
                            END to END of PARENT_ID margin dip(11)
                        )
                    }

                    ivTip {
                        connect(
                            TOP to TOP of PARENT_ID margin dip(30),
                            START to START of PARENT_ID margin dip(114),
                            END to END of PARENT_ID margin dip(120)
                        )
                    }

                    // Tying the text's bottom to the parent gives the wrapContent card its height:
                    // 30 + 61 + 28 + text + 30 dp.
                    tvTip {
                        connect(
                            TOP to BOTTOM of ivTip margin dip(28),
                            BOTTOM to BOTTOM of PARENT_ID margin dip(30),
                            START to START of PARENT_ID,
                            END to END of PARENT_ID
                        )
                    }
                }
            }.lparams(width = matchParent, height = wrapContent)

            // Stays GONE until bindNativeAd receives a non-null ad, so a failed load or a disabled
            // AdSwitch shows only the success card.
            adContainer = constraintLayout {
                id = R.id.frg_trial_common_dialog_tip_ad_container
                visibility = View.GONE

                // Never made visible in this class. ConstraintLayout collapses a GONE widget to a
                // point, so tvAdText still lays out relative to it.
                val ivTopAdTip = imageView {
                    visibility = View.GONE
                    id = R.id.frg_trial_common_dialog_ad_top_tip
                    imageResource = R.mipmap.ic_trial_common_dialog_ad_top_text
                }.lparams(width = matchParent, height = wrapContent)

                // This text shows only until bindNativeAd replaces it with the ad's description.
                tvAdText = textView {

                    id = R.id.frg_trial_common_dialog_ad_text
                    text = "老年人群中也在慢慢流行抢红包游戏，你造吗？"
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_START // 文本的对齐方式
                    textSize = 13f
                    textColor = Color.WHITE
                    maxLines = 2
                }.lparams(width = matchParent, height = wrapContent)

                // ankoView adds a QMUIRadiusImageView to the current layout; theme 0 applies no
                // extra theme.
                val imageViewSelf = ankoView({ QMUIRadiusImageView(it) }, theme = 0) {

                    id = R.id.frg_trial_common_dialog_ad_image
                    setCornerRadius(dip(10))
                    scaleType = ImageView.ScaleType.FIT_XY

                }
                // lparams is applied afterwards because ankoView's init block does not return
                // layout params. The view is then kept as ivAdImage for bindNativeAd.
                imageViewSelf.lparams(width = matchParent, height = dip(160))
                ivAdImage = imageViewSelf

                //标签
                ivAdTag = imageView {
                    id = R.id.frg_trial_common_dialog_ad_image_tag
                }

                // No click listener is attached here; clicks reach the statistics only through the
                // AdWorker's onAdClicked.
                val tvClick = textView {

                    id = R.id.frg_trial_common_dialog_ad_click
                    text = "查看详情"
                    textSize = 13f
                    textAlignment = View.TEXT_ALIGNMENT_CENTER //文本的水平（横向）对齐方式。
                    gravity = Gravity.CENTER

                    textColor = Color.WHITE
                    typeface = Typeface.DEFAULT_BOLD

                    backgroundResource = R.drawable.bg_ad_go_detail_button

                }.lparams(width = matchParent, height = dip(37))

                // Forms a vertical chain: tip image, text, 160 dp image, button. The button's
                // bottom constraint closes the chain so the wrapContent container gets a height.
                applyConstraintSet {
                    ivTopAdTip {
                        connect(
                            TOP to TOP of PARENT_ID margin dip(14),
                            START to START of PARENT_ID,
                            END to END of PARENT_ID
                        )
                    }

                    tvAdText {
                        connect(
                            TOP to BOTTOM of ivTopAdTip margin dip(10),
                            START to START of PARENT_ID,
                            END to END of PARENT_ID
                        )
                    }

                    ivAdImage {
                        connect(
                            TOP to BOTTOM of tvAdText margin dip(10),
                            START to START of PARENT_ID,
                            END to END of PARENT_ID
                        )
                    }

                    tvClick {
                        connect(
                            TOP to BOTTOM of ivAdImage margin dip(9),
                            BOTTOM to BOTTOM of PARENT_ID margin dip(10),
                            START to START of PARENT_ID,
                            END to END of PARENT_ID
                        )
                    }

                    // Overlays the tag inside the image's bottom-end corner, inset 8 dp on each
                    // side.
                    ivAdTag {
                        connect(
                            BOTTOM to BOTTOM of ivAdImage margin dip(8),
                            END to END of ivAdImage margin dip(8)
                        )
                    }
                }

            }.lparams(width = matchParent, height = wrapContent)
        }
    }.view

    /**
     * requestWindowFeature must come before any content is set, which is why it directly follows
     * super. ColorDrawable(0) is fully transparent, so only the cards' rounded backgrounds show.
     * setLayout widens the window to full width.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var cv = dialog.window

        cv?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(matchParent, wrapContent)
        }

        return dialog
    }

    /**
     * With the switch off, no request is made and the ad card stays GONE.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (AdSwitch.isEnabled()) {
            loadAdData()
        }
    }

    /**
     * Does nothing when the fragment has no activity, or when that activity is finishing or
     * destroyed. Otherwise dismissAllowingStateLoss avoids the exception that commits throw after
     * state has been saved.
     */
    override fun dismiss() {
        if (getActivity() != null) {
            if (getActivity()!!.isDestroyed || getActivity()!!.isFinishing) {
                return
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * Shows only through the constructor-supplied activity and skips a finishing or destroyed one;
     * the tag is the class's simple name.
     */
    fun showDialog() {

        if (activity != null) {
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                show(activity!!.supportFragmentManager, javaClass.simpleName)
            }
        }

    }

    /**
     * doAsync moves the setup off the main thread. adWorker is assigned before load() is called,
     * so the listener callbacks can read it.
     */
    private fun loadAdData() {

        doAsync {
            adPosition = if (adPosition.isBlank()) "748" else adPosition

            val params = AdWorkerParams()
            params.setBannerContainer(adContainer)

            AdStatistics.reportAdRequest(pageName, adPosition)

            adWorker = AdWorker(getActivity(), adPosition, params, object : AdListenerAdapter() {
                override fun onAdLoaded() {
                    super.onAdLoaded()

                    uiThread {
                        // Posted to the main thread. From then on the report methods, this load
                        // result first, send the worker's id.
                        adId = adWorker.getAdId()
                        reportLoadResult(true)
                        bindNativeAd(adWorker.nativeAd())
                    }
                }

                // Not posted through uiThread, unlike onAdLoaded; it reports a failed load with
                // adId still at its initial value.
                override fun onAdFailed(msg: String) {
                    super.onAdFailed(msg)
                    reportLoadResult(false)
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    reportAdShown()
                }

                // Records the click twice, once through the click report with adId and once as a
                // text event named after the button label.
                override fun onAdClicked() {
                    reportAdClicked();
                    reportClick("查看详情")
                }

                // Closing is reported by page name and ad position, not by adId.
                override fun onAdClosed() {
                    super.onAdClosed()
                    AdStatistics.reportAdClosed(pageName, adPosition)
                }
            })
            adWorker.load()

        }

    }

    /**
     * A null ad leaves the card hidden. Otherwise the card is revealed and filled, and only the
     * first URL in imageUrlList is loaded.
     */
    private fun bindNativeAd(ad: NativeAd<*>?) {
        ad?.apply {

            adContainer.visibility = View.VISIBLE

            tvAdText.text = getDescription()   // 设置描述文字

            ivAdTag.setImageResource(getAdTag())    // 广告标识
            ImageLoaderSingleton.getInstance().imageLoader.load(ivAdImage, imageUrlList[0], context)

            // Passes the whole container to the ad as both view arguments.
            registerView(adContainer as ViewGroup, adContainer as View)
            //上报广告展示成功
            reportAdShown()
        }
    }

    //上报广告加载结果
    private fun reportLoadResult(isSuccess: Boolean) {
        // Sends 1 for a successful load and 0 for a failed one, with no value in the third
        // argument.
        AdStatistics.report(3, sourceTag, null, adId, if (isSuccess) 1 else 0)
    }

    /**
     * 上报广告点击
     */
    private fun reportAdClicked() {
        AdStatistics.reportClickEvent(sourceTag, 2, 0, adId, eventCode, "")
    }

    /**
     * 上报广告展示
     */
    private fun reportAdShown() {
        AdStatistics.reportShowEvent(sourceTag, 2, 0, adId, eventCode, "")
    }

    /**
     * 上报广告点击
     */
    private fun reportClick(msg: String) {
        // Keyed by pageName rather than sourceTag, unlike the other three report methods.
        AdStatistics.reportTextEvent(pageName, eventCode, msg)
    }
}
