/*
 * Finds the activity declared for MAIN/LAUNCHER and runs it. It then loops: it steps the main
 * looper, agrees to the first visible dialog once, taps the first-launch image once, and builds
 * each activity that the current one starts. The loop stops when a MainActivity is reached or
 * after sixty seconds of real time. Lines starting with "==" trace each screen and dialog with its
 * visible texts.
 */
package com.obraren.callshow

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.obraren.callshow.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.CallShowPermissions
import java.time.Duration

/**
 * The start command (see README): launches the launcher activity as Android does, against the
 * backend stand-in, acts as a user would, and prints each screen it reaches up to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    /**
     * Only shown views with non-blank text count, joined with " | ".
     */
    private fun texts(root: View) = root.allViews().filterIsInstance<TextView>()
        .filter { it.isShown && it.text.isNotBlank() }.joinToString(" | ") { it.text }

    private fun step() {
        // Fifty milliseconds of looper time plus a short real sleep, so posted work runs and
        // answers from other threads can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    @Test
    fun start() {
        TestBackend.start()
        val app = RuntimeEnvironment.getApplication()
        // The user grants the permissions when asked for them.
        shadowOf(app).grantPermissions(*CallShowPermissions.RUNTIME)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws if the manifest declares no launcher activity.
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        launcher.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launcher).setup().get()
        println("== screen: ${activity.javaClass.simpleName}")
        var agreed = false
        var tapped = false
        val end = System.currentTimeMillis() + 60_000
        while (activity !is MainActivity && System.currentTimeMillis() < end) {
            step()
            val dialog = ShadowDialog.getLatestDialog()
            // The agreed flag means a later dialog is printed and tapped no more.
            if (!agreed && dialog != null && dialog.isShowing) {
                println("== dialog: ${texts(dialog.window!!.decorView)}")
                dialog.window!!.decorView.textView("同意").performClick()
                agreed = true
                println("   tapped 同意")
            }
            val firstLaunch = activity.findViewById<View>(R.id.iv_first_launch_view)
            // The image is tapped only after agreeing, or when no dialog has ever been created.
            if (!tapped && firstLaunch != null && (agreed || dialog == null)) {
                println("== screen: ${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}")
                firstLaunch.performClick()
                tapped = true
                println("   tapped the first-launch image")
            }
            // nextStartedActivity consumes the intent; when nothing new was started the loop goes
            // on with the same activity.
            val next = shadowOf(app).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        // Forty more steps give the main screen two seconds of looper time to load before its
        // texts are printed.
        repeat(40) { step() }
        println("== screen: ${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}")
        // check throws IllegalStateException, failing the run if the deadline passed first.
        check(activity is MainActivity) { "the main screen was not reached" }
    }
}
