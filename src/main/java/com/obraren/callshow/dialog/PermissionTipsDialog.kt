/*
 * One-button notice that cannot be cancelled, so the back key or an outside tap cannot close it,
 * and next runs only when 知道了 is pressed.
 */
package com.obraren.callshow.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Tells which permissions the call show still lacks, then goes on with next. */
object PermissionTipsDialog {
    @JvmStatic
    fun show(activity: Activity, next: Runnable) {
        AlertDialog.Builder(activity)
            .setMessage("来电秀需要电话、联系人和修改系统设置权限才能完整显示，可在修复工具中开启")
            .setPositiveButton("知道了") { _, _ -> next.run() }
            .setCancelable(false)
            .show()
    }
}
