/*
 * Tests TrialSearchRingFrg, the search tab of MainActivity, against BackendServer. It covers
 * keyword results, the no-match tip with theme recommendations, one-at-a-time preview playback,
 * setting a ring as the ringtone, and the network-error toast. openSearchTab waits for the main
 * tab's classify id before switching tabs, because recommendations use it. Rows are reached by
 * binding a fresh holder for a position and clicking a child view by id, so no scrolling or layout
 * is needed.
 */
package com.obraren.callshow

import android.app.Activity
import android.media.RingtoneManager
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.chad.library.adapter.base.BaseViewHolder
import com.obraren.callshow.activity.MainActivity
import com.obraren.callshow.activity.ThemeDetailsActivity
import com.obraren.callshow.adapter.ThemeListAdapter
import com.obraren.callshow.adapter.TrialSearchRingAdapter
import com.obraren.callshow.bean.VideoActivityData
import com.obraren.callshow.fragment.trial.TrialSearchRingFrg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ClassifyManager
import unnamed.RingFileStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SearchTabTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val searchPath = "/callshow-account/api/ring/search"

    @Before
    fun setUp() {
        TestBackend.start()
        registerServedSounds("r", 48)
    }

    private fun openSearchTab(): Pair<MainActivity, TrialSearchRingFrg> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The recommendation click later expects 101, so the tab is opened only after
        // ClassifyManager reports it.
        TestBackend.await { ClassifyManager.getMainTabClassifyId() == 101 }
        activity.window.decorView.textView("搜索").performClick()
        idle()
        return activity to activity.supportFragmentManager.fragments.first { it is TrialSearchRingFrg } as TrialSearchRingFrg
    }

    private fun TrialSearchRingFrg.search(keyword: String) {
        searchText.setText(keyword)
        searchBtn.performClick()
        idle()
    }

    /**
     * Nullable because the list has no adapter before the first search.
     */
    private fun TrialSearchRingFrg.rings() = ringListView.adapter as TrialSearchRingAdapter?

    private fun RecyclerView.holder(position: Int): BaseViewHolder {
        // The unchecked cast lets both list adapters be bound through one BaseViewHolder helper.
        val adapter = adapter as RecyclerView.Adapter<BaseViewHolder>
        return adapter.onCreateViewHolder(this, 0).also { adapter.onBindViewHolder(it, position) }
    }

    private fun TrialSearchRingFrg.tap(position: Int, id: Int) {
        ringListView.holder(position).getView<View>(id).performClick()
        idle()
    }

    /**
     * Counts search requests by path prefix, since entries carry the request body after the path.
     */
    private fun searches() = BackendServer.REQUESTS.count { it.startsWith(searchPath) }

    @Test
    fun aKeywordListsItsRingsAndAnEmptyOneSendsNothing() {
        val (_, search) = openSearchTab()
        search.search("春天")
        TestBackend.await { search.rings()?.itemCount == 4 }
        assertTrue(search.rings()!!.data.all { it.title.contains("春天") })
        val before = searches()
        // An empty keyword sends no request and keeps the previous four results.
        search.search("")
        assertEquals(before, searches())
        assertEquals(4, search.rings()!!.itemCount)
    }

    @Test
    fun noMatchShowsTheTipAndRecommendationsThatOpenThemes() {
        val (_, search) = openSearchTab()
        // Recommendations and the ad load with the tab, before any search.
        TestBackend.await { search.callShowListView.adapter?.itemCount == 8 }
        TestBackend.await { search.adContainer.visibility == View.VISIBLE }
        assertEquals("广告：来电秀主题限时免费", search.tvAdText.text.toString())
        search.search("没有这首歌")
        // A search with no match shows the tip and keeps the recommendation layout visible.
        TestBackend.await { search.tvRingTip.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, search.callShowLayout.visibility)
        assertTrue(search.callShowListView.adapter is ThemeListAdapter)

        search.callShowListView.holder(2).itemView.performClick()
        val data = shadowOf(app).nextStartedActivity.getSerializableExtra(ThemeDetailsActivity.EXTRA_DATA) as VideoActivityData
        // A recommendation opens its theme screen under the search name with the main tab's
        // classify id, 101.
        assertEquals("铃声搜索-来电秀推荐" to 101, data.name to data.classifyId)
    }

    @Test
    fun previewPlaysOneMarkedRowAndASecondTapStopsIt() {
        val (_, search) = openSearchTab()
        search.search("夜空")
        TestBackend.await { search.rings()?.itemCount == 4 }
        val rows = search.rings()!!.data
        search.tap(0, R.id.item_search_ring_action)
        assertTrue(search.ringPlayer.isPlaying() && rows[0].isPlaying)
        search.tap(1, R.id.item_search_ring_action)
        assertTrue(search.ringPlayer.isPlaying() && rows[1].isPlaying)
        // Starting row 1 clears the mark on row 0, so at most one row is marked playing.
        assertFalse(rows[0].isPlaying)
        search.tap(1, R.id.item_search_ring_action)
        // Tapping the playing row again stops the player and clears its mark.
        assertFalse(search.ringPlayer.isPlaying() || rows[1].isPlaying)

        search.tap(0, R.id.item_search_ring_action)
        // Row 0 of the old list is left playing when a new search replaces the list; tapping row 0
        // of the new list must then play it.
        search.search("晨光")
        TestBackend.await { search.rings()?.data?.get(0)?.title == "晨光1" }
        search.tap(0, R.id.item_search_ring_action)
        assertTrue(search.ringPlayer.isPlaying() && search.rings()!!.data[0].isPlaying)
    }

    @Test
    fun setDownloadsTheRingMakesItTheRingtoneAndLeadsToTheDialog() {
        val (activity, search) = openSearchTab()
        search.onActivityResult(1001, Activity.RESULT_OK, null)
        search.search("1")
        TestBackend.await { search.rings()?.itemCount == 12 }
        // Row 10 of the 12 results is set first, then a new search replaces the list, and the row
        // set from the new list must be the one selected and downloaded.
        search.tap(10, R.id.item_search_ring_setting)
        search.search("晨光")
        TestBackend.await { search.rings()?.data?.get(0)?.title == "晨光1" }
        val ring = search.rings()!!.data[0]
        search.tap(0, R.id.item_search_ring_setting)
        assertTrue(ring.isSelected)
        // Waits for both the success dialog and the stored file, since either may come first.
        TestBackend.await {
            (activity.supportFragmentManager.findFragmentByTag("TrialCommonDialog") as DialogFragment?)?.dialog?.isShowing == true &&
                File(RingFileStore.getRingPath(ring.id)).isFile
        }
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        assertTrue(File(RingFileStore.getRingPath(ring.id)).isFile)
    }

    @Test
    fun anUnreachableBackendToastsANetworkError() {
        BackendServer.FAILING.add(searchPath)
        try {
            val (_, search) = openSearchTab()
            search.search("春天")
            // A failing search path shows the network-error toast.
            TestBackend.await { ShadowToast.getTextOfLatestToast() == "网络请求错误" }
        } finally {
            BackendServer.FAILING.clear()
        }
    }
}
