/*
 * Main screen holding four tab pages in a ViewPager above a row of equal-width text tabs. A tap on
 * a tab moves the pager, and the pager's page-change callback recolours the tabs, so both a tap
 * and a swipe end in selectTab.
 */
package com.obraren.callshow.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obraren.callshow.R
import com.obraren.callshow.bean.MainTab
import com.obraren.callshow.fragment.trial.TrialHomeFrg
import com.obraren.callshow.fragment.trial.TrialMineFrg
import com.obraren.callshow.fragment.trial.TrialRingFrg
import com.obraren.callshow.fragment.trial.TrialSearchRingFrg
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import unnamed.toColor

/**
 * The main screen: a page for each tab, and a bar of text tabs under them.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Each page pairs its tab label with a constructor reference. The list order is both the tab
     * order and the pager position.
     */
    private val pages: List<Pair<String, () -> Fragment>> = listOf(
        "首页" to ::TrialHomeFrg,
        "铃声" to ::TrialRingFrg,
        "搜索" to ::TrialSearchRingFrg,
        "我的" to ::TrialMineFrg
    )
    /**
     * Filled in the order of pages, so index i here is the tab for page i.
     */
    private val tabViews = mutableListOf<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pager needs an id because FragmentPagerAdapter tags its fragments with the container
        // id.
        val pager = ViewPager(this).apply { id = R.id.main_view_pager }
        verticalLayout {
            addView(pager, LinearLayout.LayoutParams(matchParent, 0, 1f))
            linearLayout {
                pages.forEachIndexed { index, (name, _) ->
                    tabViews += textView {
                        text = name
                        textSize = 15f
                        gravity = Gravity.CENTER
                        // The tap only moves the pager. The colour changes when onPageSelected
                        // fires.
                        setOnClickListener { pager.currentItem = index }
                    }.lparams(0, dip(50), 1f)
                }
            }.lparams(matchParent)
        }
        // The pages use setUserVisibleHint to know when they are shown.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount() = pages.size
            // Builds a new fragment on each call. The adapter asks only when the fragment manager
            // holds none for this position yet.
            override fun getItem(position: Int) = pages[position].second()
        }
        // With the limit equal to the page count, all four fragments are created from the start
        // and are kept rather than destroyed when far from view.
        pager.offscreenPageLimit = pages.size
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        // onPageSelected does not fire for the starting page, so tab 0 is coloured here.
        selectTab(0)
    }

    private fun selectTab(position: Int) {
        // The selected tab gets the first colour and every other tab gets the second.
        tabViews.forEachIndexed { index, tab -> tab.textColor = (if (index == position) "#FF6A3D" else "#666666").toColor() }
    }

    companion object {
        /** The tabs load their own data, so only the launch intent's extras are handed on. */
        @JvmStatic
        fun start(activity: Activity, storeCheckHide: Boolean, tabs: List<MainTab>?, intent: Intent) {
            activity.startActivity(Intent(activity, MainActivity::class.java).putExtras(intent))
        }
    }
}
