/*
 * Drives StartActivity under Robolectric against the in-process BackendServer that setUp starts,
 * and covers three launch paths. The first is a first launch that goes through the privacy dialog
 * and the first-launch image and hands over to MainActivity. The second is a launch with the
 * "type" extra that finishes without opening another screen, and the third is a logged-out launch
 * that stops before sending any device-info request. setUp grants every runtime permission up
 * front, so no permission prompt interrupts the flow, and waits go through TestBackend.await so
 * backend answers get delivered on the main looper.
 */
package com.obraren.callshow

import android.app.Dialog
import android.content.Intent
import android.view.View
import backend.BackendServer
import com.obraren.callshow.activity.MainActivity
import com.obraren.callshow.activity.StartActivity
import com.obraren.callshow.base.CallShowApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CallShowPermissions
import unnamed.PrefsUtil

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * A getter rather than a stored value, so every access reads the application of the test that
     * is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.start()
        shadowOf(app).grantPermissions(*CallShowPermissions.RUNTIME)
    }

    /**
     * setup() takes the activity through create, start and resume; the default intent is a plain
     * explicit launch with no extras.
     */
    private fun launch(intent: Intent = Intent(app, StartActivity::class.java)) =
        Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()

    private fun StartActivity.tapFirstLaunchImage() {
        findViewById<View>(R.id.iv_first_launch_view).performClick()
        // Lets work that the click posted to the main looper run before the caller checks its
        // effects.
        idle()
    }

    /**
     * getLatestDialog keeps returning the last dialog even after it is dismissed, so takeIf turns
     * a dismissed dialog into null and null means no dialog is on screen.
     */
    private fun privacyDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun firstLaunchInAReviewChannelGoesThroughPrivacyAdAndPermissionsToTheMainScreen() {
        val start = launch()
        TestBackend.await { privacyDialog() != null }
        val loading = start.findViewById<android.widget.TextView>(R.id.tv_start_loading)
        // The pattern accepts any percentage and any number of trailing dots, for example
        // "加载配置中45%..", because both change while loading goes on.
        TestBackend.await { loading.visibility == View.VISIBLE && loading.text.matches(Regex("加载配置中\\d+%\\.+")) }
        val dialog = privacyDialog()!!
        dialog.window!!.decorView.textView("不同意").performClick()
        idle()
        // Declining only toasts; the dialog must stay open, as the next assertion checks.
        assertEquals("请您同意授权，否则将无法使用来电秀APP功能", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.window!!.decorView.textView("同意").performClick()
        idle()
        assertFalse(dialog.isShowing)

        start.tapFirstLaunchImage()
        // peek leaves the recorded intent in place; the test only needs to know that MainActivity
        // was started.
        TestBackend.await { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertTrue(start.isFinishing)
        val typeA = CallShowApplication.getCallShowApplication().isUserTypeA
        // Every expected value follows whichever user type the application chose, and each key is
        // read with the opposite default, so a key that was never written fails the comparison.
        assertEquals(typeA, PrefsUtil.getBoolean("dialogOldUserCallShowRecommendUserType", !typeA))
        assertEquals(typeA, PrefsUtil.getBoolean("key_ad_show_1160", !typeA))
        assertEquals(typeA, PrefsUtil.getBoolean("key_ad_can_skip", !typeA))
        // The keep-live time is stored as a string: "30" for type A and "60" otherwise.
        assertEquals(if (typeA) "30" else "60", PrefsUtil.getString("key_keep_live_service_time"))
        assertEquals(typeA, CallShowApplication.getCallShowApplication().isIsCanSkipStartAd)
        assertEquals(120, CallShowApplication.getCallShowApplication().userInfo.point)
    }

    @Test
    fun anAdOnlyLaunchFinishesWithoutTheMainScreen() {
        val start = launch(Intent(app, StartActivity::class.java).putExtra("type", true))
        start.tapFirstLaunchImage()
        TestBackend.await { start.isFinishing }
        // nextStartedActivity consumes the intent, and null here means the ad-only launch started
        // no screen at all.
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(privacyDialog())

        // A second ad-only launch with the ad shield on must still finish by itself.
        CallShowApplication.getCallShowApplication().setIsAdvertShield(true)
        val noAd = launch(Intent(app, StartActivity::class.java).putExtra("type", true))
        noAd.tapFirstLaunchImage()
        TestBackend.await { noAd.isFinishing }
    }

    @Test
    fun aLoggedOutUserStopsAtTheGate() {
        PrefsUtil.setUserLogout(true)
        val before = BackendServer.REQUESTS.size
        val start = launch()
        start.tapFirstLaunchImage()
        // A fixed 100 × 50 ms (five seconds of looper time) is used instead of await, because the
        // test checks that nothing happens and so has no condition to wait for.
        repeat(100) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(start.isFinishing)
        assertEquals(View.GONE, start.findViewById<View>(R.id.tv_start_loading).visibility)
        // drop(before) keeps only requests made after this launch, since REQUESTS may already hold
        // earlier entries.
        assertTrue(BackendServer.REQUESTS.drop(before).none { it.startsWith("/callshow-account/api/user/setDeviceInfo") })
    }
}
