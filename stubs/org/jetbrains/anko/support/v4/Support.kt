// Stand-in for Anko (org.jetbrains.anko.support.v4, not served): a fragment's layout built in code.
package org.jetbrains.anko.support.v4

import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext

fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
    AnkoContext.create(requireActivity(), this as Fragment).apply(init)
