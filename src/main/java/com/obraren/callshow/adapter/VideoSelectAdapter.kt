/*
 * Adapter for the video picker: each video is a full-width, 120dp-tall cell showing its name in
 * white on a dark fill. setItems replaces the list, and a tap passes the video to the listener.
 * create is the only way to build one.
 */
package com.obraren.callshow.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obraren.callshow.bean.VideoInfo
import org.jetbrains.anko.dip
import unnamed.toColor

/** The phone's videos, a cell each with the file name. */
class VideoSelectAdapter private constructor() : RecyclerView.Adapter<VideoSelectAdapter.Holder>() {

    fun interface OnItemClickListener {
        fun onItemClick(video: VideoInfo, selected: Boolean)
    }

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    private val items = mutableListOf<VideoInfo>()
    private var listener: OnItemClickListener? = null

    fun setItems(items: List<VideoInfo>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        gravity = Gravity.CENTER
        setBackgroundColor("#37474F".toColor())
        setTextColor("#FFFFFF".toColor())
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dip(120))
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = items[position]
        holder.name.text = video.name
        // Always reports selected as true; the adapter keeps no selection state.
        holder.name.setOnClickListener { listener?.onItemClick(video, true) }
    }

    override fun getItemCount() = items.size

    companion object {
        @JvmStatic
        fun create(items: List<VideoInfo>?) = VideoSelectAdapter().apply { items?.let { setItems(it) } }
    }
}
