package com.obraren.callshow.fragment.trial

import android.content.DialogInterface

import unnamed.SwitchStore

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Clears switch 31 before dismissing; every button index does the same.
        SwitchStore.set(31, false)
        dialog.dismiss()
    }
}
