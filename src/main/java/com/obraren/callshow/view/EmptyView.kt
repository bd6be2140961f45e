/*
 * A TextView whose text is centred on both axes, so the tip sits in the middle of whatever space
 * the view gets.
 */
package com.obraren.callshow.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/** A centred tip telling that there is nothing to show. */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun setEmptyTips(tips: String) {
        text = tips
    }
}
