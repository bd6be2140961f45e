/*
 * Gives each list item 4dp on every side, so neighbouring items end up 8dp apart and the outer
 * ones 4dp from the list's edge.
 */
package com.obraren.callshow.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/** Spaces the recommended call shows apart. */
class ThemeListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(view.dip(4), view.dip(4), view.dip(4), view.dip(4))
    }
}
