/*
 * Wraps one MediaPlayer at a time: play creates a new one and stop releases it. Start, pause,
 * stop, completion and errors go to a single listener. The prepared and paused flags let pause and
 * start be called before preparation ends, and the prepared callback then follows whatever state
 * was set in the meantime.
 */
package unnamed

import android.media.MediaPlayer
import android.util.Log

/**
 * Plays one ring at a time over MediaPlayer: play prepares the URL or file and starts it once
 * prepared. It counts as playing from play until pause or stop.
 */
open class RingPlayer : AudioPlayer {

    private var player: MediaPlayer? = null
    private var listener: AudioPlayer.Listener? = null
    private var looping = false
    private var prepared = false
    private var paused = false
    private var index = -1
    private var url: String? = null
    private var volume = 1f

    fun setListener(listener: AudioPlayer.Listener?) {
        this.listener = listener
    }

    fun setCycleEnable(enable: Boolean) = setLooping(enable)

    fun initialize(looping: Boolean) = setLooping(looping)

    override fun setLooping(looping: Boolean) {
        this.looping = looping
        player?.isLooping = looping
    }

    override fun play(url: String) {
        // Releasing the old player first keeps only one ring sounding and clears paused, so the
        // new ring starts unless it is paused again before it prepares.
        stop()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.isLooping = looping
        mediaPlayer.setVolume(volume, volume)
        onCreatePlayer(mediaPlayer)
        mediaPlayer.setOnPreparedListener {
            prepared = true
            // If pause came before preparation finished, playback waits here until start is
            // called.
            if (!paused) {
                it.start()
                listener?.onStart()
            }
        }
        mediaPlayer.setOnCompletionListener { listener?.onComplete() }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener { _, _, _ ->
            listener?.onError()
            true
        }
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Log.w("RingPlayer", "cannot play $url", e)
            listener?.onError()
        }
    }

    /** Stops the row's ring when it is the one playing (same row, same URL), else plays the row's URL. */
    fun play(index: Int, url: String) {
        if (index == this.index && url == this.url && isPlaying()) {
            stop()
        } else {
            play(url)
            // Set after play(url) because the stop inside it resets index. Example: a first tap on
            // row 3 plays, a second tap stops and resets index to -1, and a third tap plays again.
            this.index = index
            this.url = url
        }
    }

    fun loadUrl(url: String) = play(url)

    fun isPrepared() = prepared

    fun isPaused() = paused

    fun isPlaying() = player != null && !paused

    override fun pause() {
        if (isPlaying()) {
            if (prepared) player?.pause()
            paused = true
            listener?.onPause()
        }
    }

    fun start() {
        if (player != null && paused) {
            paused = false
            // Before preparation only the flag changes, and the prepared callback then starts
            // playback.
            if (prepared) {
                player?.start()
                listener?.onStart()
            }
        }
    }

    override fun resume() = start()

    /** Kept for the players play creates later too. */
    fun setVolume(left: Float, right: Float) {
        // Players created later take the left value for both channels.
        volume = left
        player?.setVolume(left, right)
    }

    /** Lets a subclass set up each MediaPlayer before it prepares. */
    protected open fun onCreatePlayer(player: MediaPlayer) {
    }

    fun getCurrentTime(): Int = if (prepared) player?.currentPosition ?: 0 else 0

    fun getDuration(): Int = if (prepared) player?.duration ?: 0 else 0

    override fun stop() {
        val wasPrepared = prepared
        player?.release()
        player = null
        prepared = false
        paused = false
        index = -1
        // onStop fires only when a prepared player is stopped, so stopping an idle player or one
        // still preparing sends nothing.
        if (wasPrepared) listener?.onStop()
    }

    override fun reset() = stop()

    override fun release() = stop()
}
