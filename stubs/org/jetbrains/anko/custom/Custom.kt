// Stand-in for Anko (org.jetbrains.anko.custom, not served): a custom view in the layout DSL.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.addChild
import org.jetbrains.anko.internals.AnkoInternals

fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    addChild(factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)), init)
