package com.obraren.callshow.fragment.trial

import android.content.DialogInterface

import unnamed.PermissionStateRecorder

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Clears permission 31's recorded state before dismissing; every button index does the same.
        PermissionStateRecorder.record(31, false)
        dialog.dismiss()
    }
}
