/*
 * Tests the custom video call-show screens under Robolectric, against a test backend and a stub
 * content provider. Each test fills RowsProvider's columns and rows, registers it for an
 * authority, and builds the activity. It then drives taps, dialogs and activity results by hand
 * and checks results, preferences, the default ringtone or toasts. setUp gives the sample video a
 * duration and an audio track, and grants the permissions that single tests withdraw.
 */
package com.obraren.callshow

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.media.MediaFormat
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.obraren.callshow.activity.ContactSelectActivity
import com.obraren.callshow.activity.FixToolActivity
import com.obraren.callshow.activity.VideoRecordFinishActivity
import com.obraren.callshow.activity.trial.SetCustomWallpaperActivity
import com.obraren.callshow.activity.trial.TrialVideoSelecActivity
import com.obraren.callshow.adapter.AudioSelectAdapter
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
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.CallShowHelper
import unnamed.PrefsUtil
import unnamed.RingPlayer
import unnamed.ThemeDataManager
import java.io.File

/** Plays the host's part: the rows a MediaStore or Contacts query answers. */
class RowsProvider : ContentProvider() {
    /**
     * These values are shared by every registration, so each test sets columns and rows before it
     * registers the provider.
     */
    companion object {
        var columns = arrayOf<String>()
        var rows = listOf<Array<Any?>>()
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(columns).apply { rows.forEach { addRow(it) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class CustomVideoTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val video = File("stubs/backend/files/video.mp4").absolutePath

    @Before
    fun setUp() {
        TestBackend.start()
        // MediaInfo(1000, 0) gives the video a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        registerServedSounds("a", 25)
        // Gives the video one mono 8000 Hz AAC audio track with 256 bytes of sample data, for
        // MediaExtractor.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), ByteArray(256) { it.toByte() })
        // One test later denies READ_CONTACTS to send the screen to the fix tool.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Reads a private field by reflection and walks up the superclasses, so a field declared in a
     * parent, such as RingPlayer's volume, is found. An unknown name fails the test through error.
     */
    private fun Any.field(name: String): Any? {
        var type: Class<*>? = javaClass
        while (type != null) {
            type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(this) }
            type = type.superclass
        }
        error(name)
    }

    private fun ringtone() = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)

    /**
     * Opens the custom show screen with the sample video passed in the path extra.
     */
    private fun customShow() = Robolectric.buildActivity(SetCustomWallpaperActivity::class.java,
        Intent(app, SetCustomWallpaperActivity::class.java).putExtra("path", video)).setup()

    private fun startCustomShow() = customShow().get()

    private fun clickInDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun pickedVideoPathComesBackThroughTheFinishScreen() {
        // There are two videos and the test picks the row at index 1, so the returned path must be
        // b.mp4.
        RowsProvider.columns = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
        RowsProvider.rows = listOf(arrayOf("/sdcard/DCIM/a.mp4", "a.mp4"), arrayOf("/sdcard/DCIM/b.mp4", "b.mp4"))
        Robolectric.setupContentProvider(RowsProvider::class.java, MediaStore.AUTHORITY)
        val select = Robolectric.buildActivity(TrialVideoSelecActivity::class.java).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.rcy_video)
        TestBackend.await { list.adapter!!.itemCount == 2 }
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binding position 1 to a new holder and clicking it picks the second video.
        adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, 1) }.itemView.performClick()

        // The pick opens the finish screen for a result. Its confirm button's RESULT_OK and intent
        // are passed back to the list screen, which must then finish and return video_path.
        val started = shadowOf(select).nextStartedActivityForResult
        assertEquals(VideoRecordFinishActivity::class.java.name, started.intent.component!!.className)
        val finish = Robolectric.buildActivity(VideoRecordFinishActivity::class.java, started.intent).setup().get()
        finish.window.decorView.textView("确定").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(finish).resultCode)
        shadowOf(select).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(finish).resultIntent)
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals("/sdcard/DCIM/b.mp4", shadowOf(select).resultIntent.getStringExtra("video_path"))
    }

    @Test
    fun withoutVideosTheNoDataViewShows() {
        RowsProvider.columns = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
        // With no rows the list stays empty, and the no-data view must become visible.
        RowsProvider.rows = listOf()
        Robolectric.setupContentProvider(RowsProvider::class.java, MediaStore.AUTHORITY)
        val select = Robolectric.buildActivity(TrialVideoSelecActivity::class.java).setup().get()
        TestBackend.await { select.findViewById<View>(R.id.no_data_view).visibility == View.VISIBLE }
    }

    @Test
    fun theAudioListShowsAndAChosenSoundMutesTheVideo() {
        val controller = customShow()
        val show = controller.get()
        val list = show.findViewById<RecyclerView>(R.id.rcy_audio)
        // The 21 rows are one first row that is not a served sound, followed by the first twenty
        // of the 25 sounds. Row i shows sound i.
        TestBackend.await { list.adapter?.itemCount == 21 }
        val adapter = list.adapter as AudioSelectAdapter
        val holder = { i: Int -> adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, i) } }
        assertEquals("视频原声", holder(0).title.text.toString())
        assertEquals("背景音乐1", holder(1).title.text.toString())
        holder(1).title.performClick()
        // Choosing a served sound must play it on audioPlayer and mute the wallpaper video by
        // setting its stored volume to 0.
        val track = show.field("audioPlayer") as RingPlayer
        assertTrue(track.isPlaying())
        assertEquals(0f, show.field("wallpaperPlayer")!!.field("volume"))
        // Pausing the activity must pause the sound, and resuming it must start the sound again.
        controller.pause()
        assertFalse(track.isPlaying())
        controller.resume()
        assertTrue(track.isPlaying())
    }

    @Test
    fun scrollingTheAudioListToItsEndLoadsTheNextPageWhileThereIsOne() {
        val audios = { BackendServer.REQUESTS.count { it.startsWith("/callshow-account/api/app/material/audios") } }
        val before = audios()
        val list = startCustomShow().findViewById<RecyclerView>(R.id.rcy_audio)
        TestBackend.await { list.adapter?.itemCount == 21 }
        assertEquals(before + 1, audios())
        list.scrollToPosition(20)
        // Reaching the last row asks for the second page, which carries the remaining five sounds:
        // 21 + 5 = 26 rows.
        TestBackend.await { list.adapter?.itemCount == 26 }
        val adapter = list.adapter as AudioSelectAdapter
        assertEquals("背景音乐25", adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, 25) }.title.text.toString())
        // After the last page, reaching the end again must send no third request. The sleep and
        // idle give any such request time to appear.
        list.scrollToPosition(25)
        Thread.sleep(300)
        idle()
        assertEquals(before + 2, audios())
    }

    @Test
    fun setCallShowForAllCallsStoresTheThemeAndItsRing() {
        val show = startCustomShow()
        // For all calls, confirming the dialog must return RESULT_OK with data1 set to 0. It must
        // also put the custom theme first among downloaded themes, store the video path under the
        // call-show key and set a default ringtone.
        show.window.decorView.textView("设为来电秀").performClick()
        idle()
        clickInDialog(R.id.btn_sure)
        TestBackend.await { shadowOf(show).resultCode == Activity.RESULT_OK }
        assertEquals(0, shadowOf(show).resultIntent.getIntExtra("data1", -1))
        assertEquals("自定义主题", ThemeDataManager.getDownloadedThemes()[0].title)
        assertTrue(PrefsUtil.getString(CallShowHelper.KEY_CALL_SHOW).contains(video))
        assertNotNull(ringtone())
    }

    @Test
    fun withoutPermissionsTheFixToolOpensAndTheThemeIsAppliedOnReturn() {
        // With contacts denied, the tap must open FixToolActivity with request code 100 instead of
        // applying the theme.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val show = startCustomShow()
        show.window.decorView.textView("设为来电秀").performClick()
        idle()
        val started = shadowOf(show).nextStartedActivityForResult
        assertEquals(FixToolActivity::class.java.name to 100, started.intent.component!!.className to started.requestCode)
        val fix = Robolectric.buildActivity(FixToolActivity::class.java, started.intent).setup().get()
        // The permission is granted while the fix tool is open, so its result, passed back by
        // hand, lets the screen apply the theme and show the toast the test waits for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        fix.onBackPressed()
        shadowOf(show).receiveResult(started.intent, shadowOf(fix).resultCode, shadowOf(fix).resultIntent)
        TestBackend.await { ShadowToast.getTextOfLatestToast() == "来电秀设置成功" }
        assertTrue(PrefsUtil.getString(CallShowHelper.KEY_CALL_SHOW).contains(video))
    }

    @Test
    fun setCallShowForPickedContactsAppliesToThem() {
        RowsProvider.columns = arrayOf("contact_id", "display_name", "data1")
        // The contacts are 7 and 8, and only the first checkbox is checked, so only contact 7 gets
        // the theme.
        RowsProvider.rows = listOf(arrayOf("7", "张三", "13800000000"), arrayOf("8", "李四", "13900000000"))
        Robolectric.setupContentProvider(RowsProvider::class.java, ContactsContract.AUTHORITY)
        val show = startCustomShow()
        show.window.decorView.textView("设为来电秀").performClick()
        idle()
        (ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.radio_type_contact)).isChecked = true
        idle()
        val started = shadowOf(show).nextStartedActivityForResult
        val contacts = Robolectric.buildActivity(ContactSelectActivity::class.java, started.intent).setup().get()
        contacts.window.decorView.allViews().filterIsInstance<CheckBox>()[0].isChecked = true
        contacts.window.decorView.textView("确定").performClick()
        shadowOf(show).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(contacts).resultIntent)
        clickInDialog(R.id.btn_sure)
        TestBackend.await { ShadowToast.getTextOfLatestToast() == "来电秀设置成功" }
        assertTrue(PrefsUtil.getString(CallShowHelper.KEY_CALL_SHOW + "_7").contains(video))
        // Joining both reads checks, in one assert, that contact 8's key and the all-calls key
        // both stay empty.
        assertEquals("", PrefsUtil.getString(CallShowHelper.KEY_CALL_SHOW + "_8") + PrefsUtil.getString(CallShowHelper.KEY_CALL_SHOW))
    }

    @Test
    fun setRingAsksForWriteSettingsThenSetsTheVideoSound() {
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_ERRORED makes write settings count as not granted, so setting the ring must first
        // ask through a dialog.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val show = startCustomShow()
        // Waits until the screen's ringPath field is set before the ring button is tapped.
        TestBackend.await { show.field("ringPath") != null }
        show.window.decorView.textView("设为铃声").performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button must open a settings screen for a result, and no ringtone may be set
        // yet.
        val settings = shadowOf(show).nextStartedActivityForResult.intent
        assertEquals(null, ringtone())

        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Once the grant is allowed, coming back from settings must set the default ringtone with
        // no further tap.
        shadowOf(show).receiveResult(settings, Activity.RESULT_OK, null)
        assertNotNull(ringtone())
    }
}
