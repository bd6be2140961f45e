package com.obraren.callshow.fragment.trial

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.BooleanConsumer

private typealias RingFragment = TrialRingFrg

internal class NetworkStateConsumer(private val frg: RingFragment) : BooleanConsumer {

    override fun accept(t: Boolean) {
        // False is ignored; only true schedules the dialog.
        if (t) {
            // Shows the trial dialog on the UI thread after a short delay
            GlobalScope.launch {
                // This wait runs in GlobalScope, so the fragment must still be attached after 1666
                // ms.
                delay(1666)
                frg.requireActivity().runOnUiThread { frg.showTrialDialog() }
            }
        }
    }
}
