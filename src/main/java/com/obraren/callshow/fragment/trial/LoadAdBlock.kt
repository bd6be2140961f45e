/*
 * Builds and loads a banner ad for the fragment inside an Anko async block, then reports the ad's
 * events back to the fragment and to StatHelper. The banner is placed in frg.adContainer.
 * frg.adWorker first holds the worker built here and later holds the value that show returns.
 */
package com.obraren.callshow.fragment.trial

import android.view.ViewGroup

import com.obraren.sceneadsdk.core.AdWorkerParams

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

import unnamed.AdWorker
import unnamed.AdListenerAdapter
import unnamed.StatHelper

/**
 * 加载并展示广告的代码段
 */
class LoadAdBlock(private val frg:TrialSearchRingFrg):(AnkoAsyncContext<TrialSearchRingFrg>)->Unit{
    override fun invoke(ctx: AnkoAsyncContext<TrialSearchRingFrg>) {
        //页面名称更新
        frg.trackPageName = "2105"
        //创建广告
        val params = AdWorkerParams()
        params.bannerContainer = frg.adContainer as ViewGroup?
        StatHelper.trackAdRequest(frg.lastKeyword, "748")
        frg.adWorker = AdWorker(
            frg.requireActivity(),
            "748",
            params,
            object : AdListenerAdapter(){
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    ctx.uiThread {
                        // show runs on the main thread, and its result replaces frg.adWorker, so
                        // later uses of the field get that returned worker.
                        frg.adWorker = frg.adWorker.show()
                    }
                    // This runs at once on the callback's thread and does not wait for the posted
                    // show to finish.
                    frg.trackRingSetting(true)
                }

                override fun onAdFailed(msg: String) {
                    super.onAdFailed(msg)
                    frg.trackRingSetting(false)
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    //记录广告显示
                    frg.trackAdShow()
                }

                override fun onAdClicked() {
                    //记录广告点击行为
                    frg.trackAdClick()
                }
                override fun onAdClosed() {
                    super.onAdClosed()
                    StatHelper.trackAdClose(frg.lastKeyword, "748")
                }
            }
        )
        frg.adWorker.load()
    }
}
