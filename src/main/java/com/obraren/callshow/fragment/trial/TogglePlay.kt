/*
 * Flips playback of the fragment's player between paused and playing.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.R

internal suspend fun TrialRingFrg.togglePlay() {
    // The icon shows the next action: pause while playing, play while paused.
    if (player.isPaused()) {
        ivStatus.setImageResource(R.mipmap.ic_frg_trial_ring_pause)
        player.resume()
    } else {
        ivStatus.setImageResource(R.mipmap.ic_frg_trial_ring_play)
        player.pause()
    }
}
