/*
 * Adapter for a grid of themes: each cell is a vertical layout with a 150dp cropped cover above a
 * one-line centred title. setData replaces the list and refreshes it. The class is open so that
 * MineDownAdapter can reuse it. Views are built in code with the activity as context, and covers
 * load through ImageLoader.
 */
package com.obraren.callshow.adapter

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obraren.callshow.base.bean.ThemeData
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import unnamed.ImageLoader

/**
 * A grid of themes, each its cover and title.
 */
open class MineLikeAdapter(private val activity: Activity) : RecyclerView.Adapter<MineLikeAdapter.Holder>() {

    /**
     * setData copies the elements into this list, so later additions or removals on the caller's
     * list do not reach the adapter.
     */
    private val themes = mutableListOf<ThemeData>()

    fun setData(data: List<ThemeData>) {
        themes.clear()
        themes.addAll(data)
        notifyDataSetChanged()
    }

    class Holder(val root: LinearLayout, val cover: ImageView, val title: TextView) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val cover = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val title = TextView(activity).apply { gravity = Gravity.CENTER; maxLines = 1 }
        root.addView(cover, LinearLayout.LayoutParams(matchParent, root.dip(150)))
        root.addView(title, LinearLayout.LayoutParams(matchParent, wrapContent))
        root.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        return Holder(root, cover, title)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val theme = themes[position]
        holder.title.text = theme.title
        // Clears the cover a recycled cell still shows, so the old image does not appear while the
        // new one loads.
        holder.cover.setImageDrawable(null)
        ImageLoader.load(holder.cover, theme.coverUrl, activity)
    }

    override fun getItemCount() = themes.size
}
