/*
 * Tests MainActivity's home and mine tabs and the ThemeDetailsActivity and FeedbackActivity
 * screens against BackendServer. Its REQUESTS list lets a test count calls to an endpoint, matched
 * by prefix because entries carry the request body after the path. Its FAILING set makes chosen
 * paths fail. Fragment views are found through the activity's fragment manager by type, and rows
 * are reached by binding adapters by hand (onCreateViewHolder, then onBindViewHolder), so nothing
 * depends on layout or scrolling. Tests that add to FAILING clear it in finally, so a failed
 * assertion cannot leave the path broken for later tests.
 */
package com.obraren.callshow

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.obraren.callshow.activity.AboutActivity
import com.obraren.callshow.activity.FeedbackActivity
import com.obraren.callshow.activity.FixToolActivity
import com.obraren.callshow.activity.MainActivity
import com.obraren.callshow.activity.PrivacyPolicyActivity
import com.obraren.callshow.activity.ServiceListActivity
import com.obraren.callshow.activity.ThemeDetailsActivity
import com.obraren.callshow.activity.TrialSettingActivity
import com.obraren.callshow.adapter.MineLikeAdapter
import com.obraren.callshow.bean.VideoActivityData
import com.obraren.callshow.fragment.trial.TrialHomeFrg
import com.obraren.callshow.fragment.trial.TrialMineFrg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val tabList = "/callshow-account/api/app/tab/list"

    @Before
    fun setUp() = TestBackend.start()

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * first throws if no fragment of the type is attached, and requireView throws if that fragment
     * has no view yet.
     */
    private fun <T> MainActivity.page(type: Class<T>) = supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()

    /**
     * Returns null until a RecyclerView with an adapter exists, which happens only after the tab
     * list has loaded, so callers await it.
     */
    private fun MainActivity.homeList(): RecyclerView? = page(TrialHomeFrg::class.java).allViews()
        .filterIsInstance<RecyclerView>().firstOrNull { it.adapter != null }

    /**
     * Consumes the recorded intent; the return type is non-null, so if nothing was started the
     * call throws here.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun homeTabShowsTheNamedCategoriesAndOpensTheirThemes() {
        val activity = startMain()
        activity.window.decorView.textView("首页")
        activity.window.decorView.textView("我的")
        TestBackend.await { activity.homeList() != null }
        val adapter = activity.homeList()!!.adapter as TrialHomeFrg.ClassItemAdapter
        // The names must match the backend's categories in order.
        assertEquals(listOf("美女", "风景", "炫酷", "萌宠", "动画", "游戏"), adapter.tabs.map { it.tabName })

        val holder = adapter.onCreateViewHolder(activity.homeList()!!, 0)
        // Position 1 is the second category, so the started theme screen must carry 分类-风景 with
        // classify id 103.
        adapter.onBindViewHolder(holder, 1)
        holder.itemUi.bgImage.performClick()
        var data = nextStarted().getSerializableExtra(ThemeDetailsActivity.EXTRA_DATA) as VideoActivityData
        assertEquals("分类-风景" to 103, data.name to data.classifyId)

        // The first ImageView on the home page opens the recommended category, 101.
        activity.page(TrialHomeFrg::class.java).allViews().filterIsInstance<ImageView>().first().performClick()
        idle()
        data = nextStarted().getSerializableExtra(ThemeDetailsActivity.EXTRA_DATA) as VideoActivityData
        assertEquals("分类-推荐" to 101, data.name to data.classifyId)
    }

    @Test
    fun aFailingTabListToastsAndAsksAgain() {
        BackendServer.FAILING.add(tabList)
        try {
            val before = BackendServer.REQUESTS.count { it.startsWith(tabList) }
            val activity = startMain()
            TestBackend.await { ShadowToast.getTextOfLatestToast() == "无法加载数据，请检查网络是否正常连接" }
            val failed = BackendServer.REQUESTS.count { it.startsWith(tabList) }
            // Three hundred milliseconds of pauses right after the failure must bring no new
            // tab-list request, so the retry is not immediate.
            repeat(10) { Thread.sleep(30); idle() }
            assertEquals(failed, BackendServer.REQUESTS.count { it.startsWith(tabList) })
            // A later retry must still come and fail with the same toast, giving at least two
            // tab-list requests since the launch.
            TestBackend.await {
                ShadowToast.getTextOfLatestToast() == "无法加载数据，请检查网络是否正常连接" &&
                        BackendServer.REQUESTS.count { it.startsWith(tabList) } >= before + 2
            }
            BackendServer.FAILING.clear()
            // Once the path no longer fails, the retries go on until the list appears.
            TestBackend.await { activity.homeList() != null }
        } finally {
            BackendServer.FAILING.clear()
        }
    }

    @Test
    fun themeDetailsListsTheCategoryThemes() {
        val intent = Intent(app, ThemeDetailsActivity::class.java).putExtra(ThemeDetailsActivity.EXTRA_DATA, VideoActivityData(3, "分类-风景", 103))
        val activity = Robolectric.buildActivity(ThemeDetailsActivity::class.java, intent).setup().get()
        activity.window.decorView.textView("分类-风景")
        val list = activity.window.decorView.allViews().filterIsInstance<RecyclerView>().first()
        // Waits until all eight themes of category 103 have arrived.
        TestBackend.await { list.adapter!!.itemCount == 8 }
        val adapter = list.adapter as MineLikeAdapter
        for (i in 0 until 8) {
            val holder = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, i) }
            // Every title starting with the category name ties the rows to the requested category.
            assertTrue(holder.title.text.startsWith("风景"))
        }
    }

    @Test
    fun themeDetailsLoadsTheNextPageAtTheEndOfTheGrid() {
        // Counts list requests whose body names classify 108, which are the page requests of this
        // screen only.
        val pages = { BackendServer.REQUESTS.count { it.startsWith("/callshow-account/api/video/list") && it.contains("\"classifyId\":108") } }
        val before = pages()
        val intent = Intent(app, ThemeDetailsActivity::class.java).putExtra(ThemeDetailsActivity.EXTRA_DATA, VideoActivityData(8, "分类-热门", 108))
        val list = Robolectric.buildActivity(ThemeDetailsActivity::class.java, intent).setup().get()
            .window.decorView.allViews().filterIsInstance<RecyclerView>().first()
        TestBackend.await { list.adapter!!.itemCount == 20 }
        // The first page of 20 takes exactly one request.
        assertEquals(before + 1, pages())
        // Showing the last row asks for the next page, which adds 5 rows and brings the total to
        // 25.
        list.scrollToPosition(19)
        TestBackend.await { list.adapter!!.itemCount == 25 }
        list.scrollToPosition(24)
        Thread.sleep(300)
        idle()
        // A short second page ends the paging: scrolling to its end sends no third request, so the
        // count stays at two pages.
        assertEquals(before + 2, pages())
    }

    @Test
    fun mineRowsOpenTheirScreens() {
        val activity = startMain()
        val rows = activity.page(TrialMineFrg::class.java).findViewById<LinearLayout>(R.id.frg_trial_mine_content)
        // The order matches the rows of frg_trial_mine_content, so row i must open screens[i].
        val screens = listOf(FeedbackActivity::class.java to "意见反馈", PrivacyPolicyActivity::class.java to "隐私协议",
            ServiceListActivity::class.java to "用户政策", TrialSettingActivity::class.java to "通用设置",
            AboutActivity::class.java to "关于我们", FixToolActivity::class.java to "修复工具")
        screens.forEachIndexed { i, (screen, title) ->
            rows.getChildAt(i).performClick()
            idle()
            val intent = nextStarted()
            assertEquals(screen.name, intent.component!!.className)
            // Starting the screen with the recorded intent checks that it builds and shows its
            // title.
            Robolectric.buildActivity(screen, intent).setup().get().window.decorView.textView(title)
        }
    }

    @Test
    fun feedbackPostsOnlyAText() {
        val feedback = "/callshow-account/api/user/feedback"
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val before = BackendServer.REQUESTS.count { it.startsWith(feedback) }
        // With the text field empty, the screen only toasts and sends no request.
        activity.window.decorView.textView("提交").performClick()
        idle()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertEquals(before, BackendServer.REQUESTS.count { it.startsWith(feedback) })

        activity.window.decorView.allViews().filterIsInstance<android.widget.EditText>().first().setText("铃声很好听")
        activity.window.decorView.textView("提交").performClick()
        TestBackend.await { ShadowToast.getTextOfLatestToast() == "提交成功，感谢您的反馈" }
        // The posted body must contain the typed text.
        assertTrue(BackendServer.REQUESTS.any { it.startsWith(feedback) && it.contains("铃声很好听") })
    }
}
