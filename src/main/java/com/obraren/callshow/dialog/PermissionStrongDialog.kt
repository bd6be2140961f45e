/*
 * Both public show overloads build the same alert through the private show and differ only in who
 * starts the settings Intent. Because the Activity or the Fragment starts it, the answer reaches
 * that one's onActivityResult. The package: URI opens the screen for this app alone, and 取消 only
 * closes the alert.
 */
package com.obraren.callshow.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import unnamed.PermissionGuide

/**
 * Explains why the write-settings permission is needed; 去开启 opens the system screen, whose
 * result comes back with REQUEST_CODE.
 */
object PermissionStrongDialog {

    const val REQUEST_CODE = 1001

    @JvmStatic
    fun show(activity: Activity, type: Int) = show(activity) { activity.startActivityForResult(it, REQUEST_CODE) }

    @JvmStatic
    fun show(fragment: Fragment, type: Int) = show(fragment.requireContext()) { fragment.startActivityForResult(it, REQUEST_CODE) }

    private fun show(context: Context, open: (Intent) -> Unit) {
        AlertDialog.Builder(context)
            .setTitle("需要权限")
            .setMessage("设置铃声需要开启【" + PermissionGuide.getPermissionName(PermissionGuide.WRITE_SETTINGS) + "】权限")
            .setPositiveButton("去开启") { _, _ ->
                open(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName)))
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
