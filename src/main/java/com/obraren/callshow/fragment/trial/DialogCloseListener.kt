package com.obraren.callshow.fragment.trial

import android.content.DialogInterface

import unnamed.PermissionStateRecorder

object DialogCloseListener:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Permission 31's recorded state is cleared before dismissing, whichever button was pressed.
        PermissionStateRecorder.record(31, false)
        dialog.dismiss()
    }
}
