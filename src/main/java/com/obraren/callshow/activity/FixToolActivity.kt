/*
 * Repair screen listing each runtime permission from CallShowPermissions, plus the write-settings
 * right, each row reading 已开启 or 去开启. onCreate builds an empty container. showRows refills it on
 * every onResume and after every permission answer, so the rows show the current state after the
 * user returns from a dialog or the settings page.
 */
package com.obraren.callshow.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import unnamed.CallShowPermissions
import unnamed.PermissionHelper
import unnamed.PermissionUtil

/**
 * The call-show permissions with their state; a tap on a missing one asks for it. Started by
 * PermissionGuide for a result, it answers RESULT_OK when the user leaves it.
 */
class FixToolActivity : AppCompatActivity() {

    private lateinit var rows: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is set up front, so the caller gets RESULT_OK however the screen is left,
        // back key included.
        setResult(RESULT_OK, Intent())
        verticalLayout {
            addView(titleView(this@FixToolActivity, "修复工具"))
            rows = verticalLayout { }
        }
    }

    override fun onResume() {
        super.onResume()
        showRows()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        showRows()
    }

    private fun showRows() {
        // The container is cleared first; otherwise each refresh would append a second set of
        // rows.
        rows.removeAllViews()
        // NAMES[i] labels RUNTIME[i], so the two lists must line up by index.
        CallShowPermissions.RUNTIME.forEachIndexed { i, permission ->
            addRow(CallShowPermissions.NAMES[i], PermissionUtil.hasPermission(permission, this)) {
                // Asks for this one permission. The answer comes back through
                // onRequestPermissionsResult, which redraws the rows.
                ActivityCompat.requestPermissions(this, arrayOf(permission), 1)
            }
        }
        addRow("修改系统设置", PermissionHelper.hasRingtonePermission(this)) {
            startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:$packageName")))
        }
    }

    private fun addRow(name: String, granted: Boolean, ask: () -> Unit) {
        rows.textView {
            text = name + "    " + if (granted) "已开启" else "去开启"
            // Granted rows get no click listener, so tapping them does nothing.
            if (!granted) setOnClickListener { ask() }
        }.also { it.layoutParams = LinearLayout.LayoutParams(matchParent, dip(50)).apply { marginStart = dip(16) } }
    }
}
