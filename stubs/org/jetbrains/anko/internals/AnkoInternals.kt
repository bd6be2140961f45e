// Stand-in for Anko (org.jetbrains.anko.internals, not served): what the layout DSL expands to.
package org.jetbrains.anko.internals

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.addChild
import org.jetbrains.anko.managerContext

/**
 * Every nonzero theme rewraps here; Anko keeps an already matching wrapper.
 */
object AnkoInternals {
    fun getContext(manager: ViewManager): Context = manager.managerContext

    fun wrapContextIfNeeded(context: Context, theme: Int): Context =
        if (theme == 0) context else ContextThemeWrapper(context, theme)

    fun <T : View> addView(manager: ViewManager, view: T) {
        manager.addChild(view) {}
    }
}
