/*
 * Makes the centred, 18sp title text used at the top of the plain screens.
 */
package com.obraren.callshow.activity

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

/** The title bar of the plain screens. */
fun titleView(context: Context, title: String) = TextView(context).apply {
    text = title
    textSize = 18f
    gravity = Gravity.CENTER
    // Uses LinearLayout parameters because every caller shown adds it to a vertical LinearLayout.
    // It is full width and 48dp tall.
    layoutParams = android.widget.LinearLayout.LayoutParams(matchParent, dip(48))
}
