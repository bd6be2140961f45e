/*
 * A suspend click handler that hides the fragment's adContainer; it uses GONE rather than
 * INVISIBLE, so the container also gives up its space.
 */
package com.obraren.callshow.fragment.trial

import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

class AdCloseClickAction(private val owner: SearchLayoutBuilder, private val ui: AnkoContext<Fragment>) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        owner.fragment.adContainer.visibility = View.GONE
    }
}
