/*
 * Robolectric UI test helpers: finding a TextView by exact text in a view tree, running queued
 * main-looper work, and registering served sound URLs with ShadowMediaPlayer so MediaPlayer can
 * load them.
 */
package com.obraren.callshow

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** This view and every view under it. */
fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

/**
 * The walk is pre-order, so the last match in that order wins; no match throws
 * NoSuchElementException.
 */
fun View.textView(text: String): TextView = allViews().filterIsInstance<TextView>().last { it.text.toString() == text }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets MediaPlayer play the served sounds "silence.mp3?id=" + prefix + 1..count. */
fun registerServedSounds(prefix: String, count: Int) {
    val host = RuntimeEnvironment.getApplication().getString(R.string.api_host)
    for (i in 1..count) {
        // Each URL gets a 30000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$host/files/silence.mp3?id=$prefix$i"), ShadowMediaPlayer.MediaInfo(30000, 0))
    }
}
