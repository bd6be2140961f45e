package com.obraren.callshow.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obraren.callshow.adapter.MineLikeAdapter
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getSerializableExtra(EXTRA_DATA) as VideoActivityData
        val adapter = MineLikeAdapter(this)
        verticalLayout {
            addView(titleView(this@ThemeDetailsActivity, data.name))
            ankoView(::RecyclerView, 0) {
                layoutManager = GridLayoutManager(context, 3)
                this.adapter = adapter
            }.lparams(matchParent, 0, 1f)
        }
        val loader = ThemeDataLoader.getInstance(data.classifyId)
        loader.resetPage()
        loader.loadThemeList(javaClass.simpleName, Callback { adapter.setData(loader.getThemeList(true)) })
    }

    companion object {
        const val EXTRA_DATA = "data"

        @JvmStatic
        fun start(fragment: Fragment, data: VideoActivityData, index: Int) {
            fragment.startActivity(Intent(fragment.requireContext(), ThemeDetailsActivity::class.java).putExtra(EXTRA_DATA, data))
        }
    }
}
