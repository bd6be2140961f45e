package com.obraren.callshow.fragment.trial

import android.content.DialogInterface

import unnamed.FlagStore

object DialogCloseListener:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Flag 31 is cleared before dismissing, whichever button was pressed.
        FlagStore.setFlag(31, false)
        dialog.dismiss()
    }
}
