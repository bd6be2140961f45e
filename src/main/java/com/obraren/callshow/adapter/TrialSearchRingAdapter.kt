/*
 * Binds the found rings to item_search_ring rows: a "title - singer" line, a preview button
 * labelled by play state, and a row background that marks the selected ring.
 */
package com.obraren.callshow.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obraren.callshow.R
import com.obraren.callshow.ring.bean.SearchRingList
import unnamed.toColor

/** The found rings: title and singer, a preview button and a set button; the chosen row is marked. */
class TrialSearchRingAdapter(data: MutableList<SearchRingList.DataBean.ListBean>) :
    BaseQuickAdapter<SearchRingList.DataBean.ListBean, BaseViewHolder>(R.layout.item_search_ring, data) {

    override fun convert(helper: BaseViewHolder, item: SearchRingList.DataBean.ListBean) {
        helper.setText(R.id.item_search_ring_title, item.title + " - " + item.singer)
            .setText(R.id.item_search_ring_action, if (item.isPlaying) "停止" else "试听")
            .addOnClickListener(R.id.item_search_ring_action)
            .addOnClickListener(R.id.item_search_ring_setting)
        helper.itemView.setBackgroundColor((if (item.isSelected) "#EDE7FF" else "#FFFFFF").toColor())
    }
}
