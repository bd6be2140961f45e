/*
 * Adapter for a single-choice list of sounds, each a padded text row whose background marks the
 * checked one. setItems replaces the list. Taps flip the isChecked flags on the ThemeData items
 * themselves and report to the listener given to setOnItemSelectListener. Instances are built only
 * through create.
 */
package com.obraren.callshow.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obraren.callshow.base.bean.ThemeData
import org.jetbrains.anko.dip
import unnamed.toColor

/** The sounds a custom call show can use, one selected at a time; a tap on the selected one clears it. */
class AudioSelectAdapter private constructor() : RecyclerView.Adapter<AudioSelectAdapter.Holder>() {

    fun interface OnItemSelectListener {
        fun onItemSelect(data: ThemeData, selected: Boolean)
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    private val items = mutableListOf<ThemeData>()
    private var listener: OnItemSelectListener? = null

    fun setItems(items: List<ThemeData>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setPadding(dip(16), dip(12), dip(16), dip(12)) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setBackgroundColor((if (item.isChecked) "#FFE0D6" else "#FFFFFF").toColor())
        // The listener is set on each bind, so a recycled row acts on its current item.
        holder.title.setOnClickListener {
            val selected = !item.isChecked
            // Example: A is checked and B is tapped; all flags are cleared, B is set, and the
            // listener gets (B, true). Tapping B again gives selected false, all flags stay
            // cleared, and the listener gets (B, false).
            items.forEach { it.isChecked = false }
            item.isChecked = selected
            // Refreshes the whole list because the previously checked row, wherever it is, must
            // repaint too.
            notifyDataSetChanged()
            listener?.onItemSelect(item, selected)
        }
    }

    override fun getItemCount() = items.size

    companion object {
        @JvmStatic
        fun create(items: List<ThemeData>?) = AudioSelectAdapter().apply { items?.let { setItems(it) } }
    }
}
