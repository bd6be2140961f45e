/*
 * A centred text view that shows either the loading or the failure message, and turns a tap into
 * onRefresh only in the failure state.
 */
package com.obraren.callshow.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * Covers the page while it loads, or after a load failed; a tap on the failure asks for a refresh.
 */
class LoadFailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    interface OnRefreshListener {
        fun onRefresh()
    }

    private var listener: OnRefreshListener? = null

    init {
        gravity = Gravity.CENTER
        // Taps while LOADING is shown, or before a listener is set, do nothing.
        setOnClickListener { if (text == FAILED) listener?.onRefresh() }
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    /**
     * Neither method hides the view; callers set its visibility themselves.
     */
    fun showLoading() {
        text = LOADING
        visibility = View.VISIBLE
    }

    fun showFailed() {
        text = FAILED
        visibility = View.VISIBLE
    }

    companion object {
        const val LOADING = "加载中…"
        const val FAILED = "加载失败，点击重试"
    }
}
