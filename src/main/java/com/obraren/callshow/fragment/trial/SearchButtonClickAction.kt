/*
 * Toggles the search button between searching and cancelling, with frg.searchEmpty choosing the
 * branch.
 */
package com.obraren.callshow.fragment.trial

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.anko.AnkoContext

class SearchButtonClickAction(private val textView:TextView, private val frg:TrialSearchRingFrg,private val ui:AnkoContext<*>) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope:CoroutineScope,view:View?){
        // When searchEmpty is true, the click cancels: it shows callShowLayout, hides the ring
        // list and relabels the button, without touching the player.
        if (frg.searchEmpty) {
            textView.text = "搜索"
            frg.searchEmpty = false
            frg.callShowLayout.visibility = View.VISIBLE
            frg.ringListView.visibility = View.GONE
        } else {
            textView.text = "取消"
            frg.searchEmpty = true
            //搜索
            frg.searchRing(frg.searchText.text.toString())
            // The keyboard is hidden using the window token of ui.view, so that view must already
            // be attached.
            frg.inputMethodManager.hideSoftInputFromWindow(ui.view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            //如果播放状态，就暂停
            if (frg.ringPlayer.isPlaying()){
                frg.ringPlayer.pause()
            }
        }
    }
}
