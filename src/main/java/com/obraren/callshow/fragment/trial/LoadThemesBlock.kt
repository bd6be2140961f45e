/*
 * Loads at most six themes into the fragment and binds them to callShowListView. The list is
 * fetched on the thread running this block, and the adapter work is done on the main thread.
 * frg.themeList and frg.themeLoaded hold the shared results. The adapter is built on the first
 * successful load and refreshed with setNewData after that.
 */
package com.obraren.callshow.fragment.trial

import android.widget.Toast

import com.obraren.callshow.adapter.ThemeListAdapter
import com.obraren.callshow.bean.ThemeListData

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

import unnamed.Callback
import unnamed.Maybe

class LoadThemesBlock(private val frg:TrialSearchRingFrg,private val data:Maybe<ThemeListData>):(AnkoAsyncContext<TrialSearchRingFrg>)->Unit{
    override fun invoke(ctx: AnkoAsyncContext<TrialSearchRingFrg>) {
        data.ifPresent(object:Callback<ThemeListData>{
            override fun accept(t: ThemeListData?) {
                loadThemes(t)
            }
            fun loadThemes(themeListData: ThemeListData?){
                // Keeps the first six entries, so 10 themes give 6 and 4 themes give 4. subList is
                // a view over the list that getThemeList returns.
                frg.themeList = frg.themeDataLoader.getThemeList(true).let { it.subList(0, minOf(6, it.size)) }
                // On an empty list this shows a network error on the UI thread and leaves
                // themeLoaded unset.
                if (frg.themeList.isNullOrEmpty()) {
                    ctx.uiThread {
                        Toast.makeText(frg.requireActivity(), "网路错误，请稍后重试", Toast.LENGTH_SHORT).show()
                    }
                    return
                }
                frg.themeLoaded = true
                ctx.uiThread {
                    //设置适配器
                    if (null == frg.themeListAdapter) {
                        frg.themeListAdapter = ThemeListAdapter(frg.themeList, false, frg.activity)
                        frg.themeListAdapter?.run {
                            // The fragment itself receives the item clicks.
                            onItemClickListener = frg
                            frg.callShowListView.adapter = this
                        }
                    } else
                        frg.themeListAdapter?.setNewData(frg.themeList)
                }
            }
        })
    }
}
