/*
 * Builds a row background that changes while it is pressed.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

object SelectorDrawableFactory {
    /** A row background: grey while pressed, white otherwise. */
    fun create(context: Context): Drawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable("#EEEEEE".toColor()))
        // StateListDrawable uses the first entry that matches, and the empty set matches every
        // state, so this default has to come last.
        addState(intArrayOf(), ColorDrawable("#FFFFFF".toColor()))
    }
}
