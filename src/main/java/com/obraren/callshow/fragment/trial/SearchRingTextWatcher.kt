package com.obraren.callshow.fragment.trial

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext

/**
 * Debounces edits to editText and switches handler.fragment between its default call-show layout
 * and ring search results.
 */
class SearchRingTextWatcher(private val editText: EditText, private val handler: SearchLayoutBuilder, private val ui: AnkoContext<Fragment>) : TextWatcher {
    /** The change still waiting to be applied; a later edit cancels it. */
    private var pending: Runnable? = null

    override fun afterTextChanged(s: Editable?) {
        val change = Runnable {
            // Null, empty or whitespace-only text restores the call-show layout and hides the ring
            // list.
            if (s.isNullOrBlank()) {
                handler.fragment.searchBtn.text = "搜索"
                handler.fragment.searchEmpty = false
                handler.fragment.callShowLayout.visibility = View.VISIBLE
                handler.fragment.ringListView.visibility = View.GONE
            } else {
                handler.fragment.searchBtn.text = "取消"
                handler.fragment.searchEmpty = true
                // The query is read from searchText when the runnable runs, not when the edit
                // happened.
                handler.fragment.searchRing(handler.fragment.searchText.text.toString())
                // Any playing ring is stopped once a search starts.
                if (handler.fragment.ringPlayer.isPlaying()) {
                    handler.fragment.ringPlayer.stop()
                }
            }
        }

        // Cancelling the earlier runnable means edits at 0 ms and 300 ms apply once, at 800 ms.
        editText.removeCallbacks(pending)
        pending = change
        // Applies the change 500 ms after the last edit.
        editText.postDelayed(change, 500L)
    }

    /**
     * TextWatcher requires this callback, but only afterTextChanged reacts to edits.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
