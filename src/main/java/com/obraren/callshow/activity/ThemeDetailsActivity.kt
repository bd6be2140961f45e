/*
 * Shows one category's themes as a three-column grid, loaded page by page. onCreate reads the
 * category from the intent, resets the loader for that category and loads the first page. The
 * scroll listener loads the next page when the grid reaches its end and hasNext allows it, and
 * each answer updates hasNext and refills the adapter.
 */
package com.obraren.callshow.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obraren.callshow.adapter.MineLikeAdapter
import com.obraren.callshow.bean.ThemeListData
import com.obraren.callshow.bean.VideoActivityData
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import unnamed.Callback
import unnamed.ThemeDataLoader

/**
 * A category's themes, under the category's name.
 */
class ThemeDetailsActivity : AppCompatActivity() {

    /** Whether the last answer had a later page; scrolling the grid to its end loads it. */
    private var hasNext = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the activity was started without the extra. start always puts it.
        val data = intent.getSerializableExtra(EXTRA_DATA) as VideoActivityData
        val adapter = MineLikeAdapter(this)
        val loader = ThemeDataLoader.getInstance(data.classifyId)
        verticalLayout {
            addView(titleView(this@ThemeDetailsActivity, data.name))
            ankoView(::RecyclerView, 0) {
                layoutManager = GridLayoutManager(context, 3)
                this.adapter = adapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // canScrollVertically(1) being false means the grid is at its bottom.
                        // Clearing hasNext before loading stops further scroll events from
                        // starting a second request for the same page.
                        if (hasNext && !recyclerView.canScrollVertically(1)) {
                            hasNext = false
                            loadThemes(loader, adapter)
                        }
                    }
                })
            }.lparams(matchParent, 0, 1f)
        }
        // The loader is reset before the first load, so loading starts afresh whatever the loader
        // was last used for.
        loader.resetPage()
        loadThemes(loader, adapter)
    }

    private fun loadThemes(loader: ThemeDataLoader, adapter: MineLikeAdapter) {
        loader.loadThemeList(javaClass.simpleName, Callback { result ->
            hasNext = result.map(ThemeListData::getData).mapToBoolean(ThemeListData.Data::isHasNext).orElse(false)
            // Replaces the grid's whole list with what getThemeList(true) returns each time.
            adapter.setData(loader.getThemeList(true))
        })
    }

    companion object {
        const val EXTRA_DATA = "data"

        @JvmStatic
        fun start(fragment: Fragment, data: VideoActivityData, index: Int) {
            fragment.startActivity(Intent(fragment.requireContext(), ThemeDetailsActivity::class.java).putExtra(EXTRA_DATA, data))
        }
    }
}
