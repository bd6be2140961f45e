/*
 * Tests TrialRingFrg, the ringtone tab of MainActivity. It covers autoplay of the first ring of
 * the first category, moving through the list, setting a ring as the system ringtone, the
 * write-settings permission path, and recovery from a failed category load. Tests read and drive
 * the fragment's own fields (player, ringList, currentPos, the song labels, loadView) directly.
 * They wait on player state with TestBackend.await, because categories, lists and audio arrive
 * from BackendServer asynchronously.
 */
package com.obraren.callshow

import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.DialogInterface
import android.media.RingtoneManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import backend.BackendServer
import com.google.gson.Gson
import com.obraren.callshow.activity.MainActivity
import com.obraren.callshow.base.view.LoadFailView
import com.obraren.callshow.fragment.trial.TrialRingFrg
import com.obraren.callshow.ring.bean.RingList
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
import org.robolectric.shadows.ShadowDialog
import unnamed.RingFileStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RingTabTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.start()
        registerServedSounds("r", 48)
    }

    private fun openRingTab(): Pair<MainActivity, TrialRingFrg> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switches tabs by tapping the label, then idles so the fragment is attached before it is
        // looked up.
        activity.window.decorView.textView("铃声").performClick()
        idle()
        return activity to activity.supportFragmentManager.fragments.first { it is TrialRingFrg } as TrialRingFrg
    }

    private fun TrialRingFrg.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The null-safe chain counts a missing fragment or a missing dialog as not shown.
     */
    private fun successDialogShown(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentByTag("TrialCommonDialog") as DialogFragment?)?.dialog?.isShowing == true

    private fun clickPositive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Reads the system default ringtone; null means none is set.
     */
    private fun ringtone() = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)

    @Test
    fun theFirstRingOfTheFirstCategoryPlaysWithItsTitleAndSinger() {
        val (_, ring) = openRingTab()
        TestBackend.await { ring.player.isPlaying() }
        // The list request for the first category carries classifyId 1 in its body.
        assertTrue(BackendServer.REQUESTS.any { it.startsWith("/callshow-account/api/ring/ring_list") && it.contains("\"classifyId\":1") })
        assertEquals(ring.ringList[0], ring.currentRing)
        assertEquals(ring.ringList[0].title, ring.tvSongName.text.toString())
        // The singer is shown after a "——" prefix.
        assertEquals("——" + ring.ringList[0].singer, ring.tvSongAuthor.text.toString())
    }

    @Test
    fun nextPreviousAndPlayPauseMoveThroughTheList() {
        val (activity, ring) = openRingTab()
        TestBackend.await { ring.player.isPlaying() }
        ring.click(R.id.iv_next)
        assertEquals(ring.ringList[1].title, ring.tvSongName.text.toString())
        ring.click(R.id.iv_last)
        // Two taps back from position 1 end at 0, so going back from the first ring stays on it.
        ring.click(R.id.iv_last)
        assertEquals(0, ring.currentPos)
        assertEquals(ring.ringList[0].title, ring.tvSongName.text.toString())
        // Asking for one past the last index lands on position 0 rather than on the last ring.
        ring.playAt(ring.ringList.size)
        assertEquals(0, ring.currentPos)

        TestBackend.await { ring.player.isPlaying() }
        ring.click(R.id.iv_status)
        assertFalse(ring.player.isPlaying())
        ring.click(R.id.iv_status)
        assertTrue(ring.player.isPlaying())

        // Leaving the tab pauses playback, and coming back resumes it.
        activity.window.decorView.textView("首页").performClick()
        idle()
        assertFalse(ring.player.isPlaying())
        activity.window.decorView.textView("铃声").performClick()
        idle()
        assertTrue(ring.player.isPlaying())

        // Replaces entry 1 with a ring that has no audio; stepping onto it and on again must still
        // reach position 2.
        ring.ringList[1] = Gson().fromJson("""{"id":"e","title":"无音频"}""", RingList.DataBean.ListBean::class.java)
        ring.click(R.id.iv_next)
        ring.click(R.id.iv_next)
        assertEquals(ring.ringList[2].title, ring.tvSongName.text.toString())
    }

    @Test
    fun setRingDownloadsOnceAndMakesItTheRingtone() {
        val (activity, ring) = openRingTab()
        TestBackend.await { ring.player.isPrepared() }
        // Counts exact requests for the audio file, so a repeat download would show up.
        val downloads = { BackendServer.REQUESTS.count { it == "/files/silence.mp3" } }
        val before = downloads()
        ring.click(R.id.btn_set_call_ring)
        TestBackend.await { successDialogShown(activity) }
        assertEquals(before + 1, downloads())
        assertNotNull(ringtone())
        assertTrue(File(RingFileStore.getRingPath(ring.currentRing!!.id)).isFile)

        (activity.supportFragmentManager.findFragmentByTag("TrialCommonDialog") as DialogFragment).dismiss()
        // Clears the ringtone so the second set must write it again, while the download count must
        // not grow because the stored file is reused.
        Settings.System.putString(app.contentResolver, Settings.System.RINGTONE, null)
        ring.click(R.id.btn_set_call_ring)
        TestBackend.await { successDialogShown(activity) && ringtone() != null }
        assertEquals(before + 1, downloads())
    }

    @Test
    fun withoutWriteSettingsTheStrongDialogLeadsBackToSetting() {
        // Marks WRITE_SETTINGS as errored for this app, so setting the ring first shows a dialog
        // whose positive button opens the system write-settings screen.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val (activity, ring) = openRingTab()
        TestBackend.await { ring.player.isPrepared() }
        ring.click(R.id.btn_set_call_ring)
        clickPositive()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.action)
        // Nothing is written while the permission is missing.
        assertEquals(null, ringtone())

        // Returning from the settings screen with RESULT_OK brings up the dialog again, and
        // agreeing completes the set.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null)
        idle()
        clickPositive()
        TestBackend.await { successDialogShown(activity) }
        assertNotNull(ringtone())
    }

    @Test
    fun aFailedCategoryLoadShowsTheFailureViewWhoseRefreshLoadsAgain() {
        val classify = "/callshow-account/api/ring/classify_list"
        BackendServer.FAILING.add(classify)
        try {
            val (_, ring) = openRingTab()
            // The failure view shows LoadFailView.FAILED while the category list fails.
            TestBackend.await { ring.loadView.visibility == View.VISIBLE && ring.loadView.text == LoadFailView.FAILED }
            BackendServer.FAILING.clear()
            // Tapping the failure view loads again, and this time playback starts and the view
            // hides.
            ring.loadView.performClick()
            TestBackend.await { ring.player.isPlaying() }
            assertEquals(View.GONE, ring.loadView.visibility)
        } finally {
            BackendServer.FAILING.clear()
        }
    }
}
