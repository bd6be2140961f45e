package com.obraren.callshow.fragment.trial

import android.view.MotionEvent
import android.view.View
import unnamed.ToastUtil

// Horizontal swipes switch to the previous or next ring.
internal class TrialRingTouchListener(private val owner: TrialRingViewBuilder
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event!!.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                owner.fragment.rateEnd = event.getX()
                owner.fragment.rateStart = event.getY()
                // A tap without moves then compares the down X with itself.
                owner.fragment.rateLeft = event.getX()
            }
            MotionEvent.ACTION_UP -> {
                // rateLeft is the last ACTION_MOVE X (or the ACTION_DOWN X without moves) and
                // rateEnd the ACTION_DOWN X; a rightward drift over 20 pixels goes back one ring.
                if (owner.fragment.rateLeft - owner.fragment.rateEnd > 0 && Math.abs(owner.fragment.rateLeft - owner.fragment.rateEnd) > 20) {
                    // At index 0 the swipe only shows a toast, and the index stays put.
                    if (owner.fragment.currentPos - 1 < 0) {
                        ToastUtil.show("当前是第一首")
                        return true
                    }
                    owner.fragment.currentPos--
                    owner.fragment.playAt(owner.fragment.currentPos)
                } else if (owner.fragment.rateLeft - owner.fragment.rateEnd < 0 && Math.abs(owner.fragment.rateLeft - owner.fragment.rateEnd) > 20) {
                    owner.fragment.currentPos++
                    if (owner.fragment.currentPos >= owner.fragment.ringList.size) {
                        // Past the end of ringList, the index restarts at 0 and a fresh page of
                        // rings is loaded.
                        owner.fragment.currentPos = 0
                        owner.fragment.loadRingPage()
                        return true
                    }
                    owner.fragment.playAt(owner.fragment.currentPos)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                owner.fragment.rateLeft = event.getX()
                owner.fragment.rateRight = event.getY()
            }
        }
        // Every event is consumed; returning true on ACTION_DOWN is what lets ACTION_UP reach this
        // listener.
        return true
    }
}
