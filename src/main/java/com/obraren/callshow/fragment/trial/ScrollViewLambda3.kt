package com.obraren.callshow.fragment.trial

import android.view.View
import unnamed.FragmentAnkoScope
import unnamed.ViewActionBlock

class ScrollViewLambda3(private val owner: OnCreateViewHandler, private val ui: FragmentAnkoScope) : ViewActionBlock {
    override fun invoke(scope: Any?, view: Any?, continuation: Any?): Any? {
        // Returns Unit because the block's result is typed Any?.
        owner.fragment.adContainer.visibility = View.GONE
        return Unit
    }
}
