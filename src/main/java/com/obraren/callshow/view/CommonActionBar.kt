/*
 * Builds a horizontal bar in code: a padded, centred back button and then a title at 18sp. Callers
 * set only the title text and the back button's click listener.
 */
package com.obraren.callshow.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obraren.callshow.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView

/** A title bar: the back button iv_back, then the title. */
class CommonActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Anko's textView adds each view to this layout as the property is set up, so declaration
     * order is the order on screen.
     */
    private val back: TextView = textView {
        id = R.id.iv_back
        text = "返回"
        setPadding(dip(16), 0, dip(16), 0)
        gravity = Gravity.CENTER
    }
    private val title: TextView = textView {
        textSize = 18f
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setBackButtonOnClickListener(listener: OnClickListener) = back.setOnClickListener(listener)
}
