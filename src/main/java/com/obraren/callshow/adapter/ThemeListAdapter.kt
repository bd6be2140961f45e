/*
 * Quick adapter binding ThemeData to item_theme rows with a title text and a cover image. The
 * width given at construction goes into every item's layout params in convert.
 */
package com.obraren.callshow.adapter

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obraren.callshow.R
import com.obraren.callshow.base.bean.ThemeData
import unnamed.ImageLoader

/** Recommended call shows, each its cover and title, itemWidth wide when one is given. */
class ThemeListAdapter(data: List<ThemeData>?, private val itemWidth: Int) :
    BaseQuickAdapter<ThemeData, BaseViewHolder>(R.layout.item_theme, data?.toMutableList()) {

    constructor(itemWidth: Int) : this(null, itemWidth)

    /**
     * This constructor always uses full width.
     */
    constructor(data: List<ThemeData>, showAll: Boolean, activity: FragmentActivity?) : this(data, RecyclerView.LayoutParams.MATCH_PARENT)

    override fun convert(helper: BaseViewHolder, item: ThemeData) {
        // Set on each bind, so itemWidth overrides whatever width the layout file declares.
        helper.itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
        helper.setText(R.id.item_theme_title, item.title)
        ImageLoader.load(helper.getView<ImageView>(R.id.item_theme_cover), item.coverUrl, helper.itemView.context)
    }
}
