/*
 * Adds equal spacing around each category card.
 */
package com.obraren.callshow.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/** Spaces the category cards apart. */
class TrialClassItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Adds 6dp on each side, so two neighbouring cards end up 12dp apart and the outer edges
        // get 6dp.
        val space = view.dip(6)
        outRect.set(space, space, space, space)
    }
}
