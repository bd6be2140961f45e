/*
 * Handles child-view clicks in the search ring list, sharing selection and playback state with the
 * fragment through its public fields. The set button applies the ring at frg.selectedIndex, not
 * the clicked position i. Any other child click selects position i and toggles its playback, and
 * ringPosition records which item the player holds.
 */
package com.obraren.callshow.fragment.trial

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obraren.callshow.R
import com.obraren.callshow.adapter.TrialSearchRingAdapter

/**
 * 搜索铃声列表的子项点击监听
 */
class ItemChildClickListener(private val ringAdapter:TrialSearchRingAdapter,
                             private val frg:TrialSearchRingFrg):
    BaseQuickAdapter.OnItemChildClickListener{
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        when (view.id) {
            //设置铃声
            R.id.bt_ring_set -> {
                // Both lines read the same entry, so selectedIndex must already point into
                // ringList from an earlier click.
                frg.currentRingBean = frg.ringList[frg.selectedIndex]
                frg.selectRing(frg.ringList[frg.selectedIndex])
            }
            else -> {
                //播放选中铃声
                //清空选中铃声的选中状态
                if (frg.selectedIndex >= 0) {
                    // Only the old and new rows are redrawn, so moving from 2 to 5 notifies items
                    // 2 and 5.
                    frg.ringList[frg.selectedIndex].isSelected = false
                    ringAdapter.notifyItemChanged(frg.selectedIndex)
                }
                //设置当前选中
                frg.ringList[i].isSelected = true
                frg.selectedIndex = i
                ringAdapter.notifyItemChanged(i)
                //如果正在播放的位置与选中位置一致，则暂停
                if (frg.ringPlayer.isPlaying() && frg.ringPosition == i) {
                    frg.ringPlayer.pause()
                } else {
                    //否则开始播放新选中铃声
                    try {
                        //重置播放状态
                        frg.ringPlayer.reset()
                        //装载新铃声
                        frg.ringPlayer.loadUrl(frg.ringList[i].audiourl)
                        //设置音量
                        frg.ringPlayer.setVolume(1f, 1f)
                        frg.ringPosition = i
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
