/*
 * On a grant, waits 1666 ms in a GlobalScope coroutine and then shows a TrialCommonDialog on the
 * UI thread. A denial does nothing.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.dialog.TrialCommonDialog

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.BooleanConsumer

class PermissionGrantListener(private val frg:TrialSearchRingFrg):BooleanConsumer{
    override fun accept(granted: Boolean) {
        if (granted) {
            GlobalScope.launch {
                delay(1666)
                // requireActivity throws if the fragment was detached during the delay.
                frg.requireActivity().runOnUiThread(Runnable {
                    TrialCommonDialog(frg.requireActivity(), "2107", "晴川应用假页面").showDialog()
                })
            }
        }
    }
}
