/*
 * Robolectric tests of the favourites and downloads screen and of the success dialog: each builds
 * the UI, waits for its text or list, and checks whether the native ad container is shown with the
 * ad text.
 */
package com.obraren.callshow

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obraren.callshow.activity.AboutActivity
import com.obraren.callshow.activity.CollectAndDownActivity
import com.obraren.callshow.base.CallShowApplication
import com.obraren.callshow.base.bean.ThemeData
import com.obraren.callshow.bean.UserData
import com.obraren.callshow.dialog.TrialCommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ThemeDataManager

@RunWith(RobolectricTestRunner::class)
class ThemeStoreAndDialogTest {

    /**
     * This is the description the NativeAd stub returns, so finding it means the native ad's text
     * was shown.
     */
    private val adText = "广告：来电秀主题限时免费"

    @Before
    fun setUp() = TestBackend.start()

    /**
     * The tests below expect the favourites title for mode 1 and the downloads title for mode 2.
     */
    private fun startCollectAndDown(mode: Int) = Robolectric.buildActivity(CollectAndDownActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CollectAndDownActivity::class.java).putExtra("mode", mode)).setup().get()

    @Test
    fun favouritesWithNothingStoredShowTheTipAndNoAd() {
        val root = startCollectAndDown(1).window.decorView
        TestBackend.await { root.textView("暂无内容,去看下来电秀吧").visibility == View.VISIBLE }
        // textView throws when no TextView has this exact text, so this line asserts the title.
        root.textView("我的收藏")
        assertEquals(View.GONE, root.findViewById<View>(R.id.frg_trial_common_dialog_tip_ad_container).visibility)
    }

    @Test
    fun downloadsListTheStoredThemeAndALoggedInUserGetsTheAd() {
        // Both are set before the activity is built, so they are in place on its first load.
        ThemeDataManager.addDownloadedTheme(Gson().fromJson("""{"id":"t9","title":"风景来电秀1"}""", ThemeData::class.java))
        CallShowApplication.getCallShowApplication().userInfo = UserData.UserInfo()
        val root = startCollectAndDown(2).window.decorView
        root.textView("我的下载")
        // One item means exactly the theme stored above.
        val list = root.allViews().filterIsInstance<RecyclerView>().first()
        TestBackend.await { list.adapter?.itemCount == 1 }
        TestBackend.await { root.findViewById<View>(R.id.frg_trial_common_dialog_tip_ad_container).visibility == View.VISIBLE }
        root.textView(adText)
    }

    @Test
    fun successDialogShowsItsAdAndCloses() {
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val dialog = TrialCommonDialog(host, "2103", "铃声")
        dialog.showDialog()
        // requireDialog throws while the fragment has no dialog, so queued main-looper work runs
        // first.
        idle()
        val root = dialog.requireDialog().window!!.decorView
        root.textView("设置成功")
        TestBackend.await { root.findViewById<View>(R.id.frg_trial_common_dialog_tip_ad_container).visibility == View.VISIBLE }
        root.textView(adText)
        root.findViewById<View>(R.id.frg_trial_common_dialog_close).performClick()
        // Runs the close click's queued work before isAdded is checked.
        idle()
        assertFalse(dialog.isAdded)
    }
}
