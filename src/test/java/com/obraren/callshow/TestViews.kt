package com.obraren.callshow

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** This view and every view under it. */
fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

fun View.textView(text: String): TextView = allViews().filterIsInstance<TextView>().last { it.text.toString() == text }

fun idle() = shadowOf(Looper.getMainLooper()).idle()
