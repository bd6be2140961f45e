/*
 * Defines a video player contract and one MediaPlayer implementation built on RingPlayer's
 * lifecycle. setDataSource and setSurface only store their values, and play applies them when it
 * creates the player.
 */
package unnamed

import android.app.Activity
import android.media.MediaPlayer
import android.view.Surface

interface VideoPlayer {
    fun isPlaying(): Boolean
    fun resume()
    fun pause()
    fun release()
    fun setVolume(left: Float, right: Float)
    fun reset()
    fun setSurface(surface: Surface)
    fun play()
    fun setDataSource(path: String)
    fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener)

    fun interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(width: Int, height: Int)
    }
}

/** Loops a video on a surface, over the ring player's MediaPlayer handling. */
class SurfaceVideoPlayer : RingPlayer(), VideoPlayer {
    private var source = ""
    private var surface: Surface? = null
    private var sizeListener: VideoPlayer.OnVideoSizeChangedListener? = null

    init {
        // Videos loop unless setLooping(false) is called later.
        setLooping(true)
    }

    override fun setDataSource(path: String) {
        // The path is only stored, and nothing plays until play() is called.
        source = path
    }

    override fun setSurface(surface: Surface) {
        // The surface is read when play creates a player, so a surface set after play does not
        // reach the current player.
        this.surface = surface
    }

    override fun setOnVideoSizeChangedListener(listener: VideoPlayer.OnVideoSizeChangedListener) {
        sizeListener = listener
    }

    override fun play() = play(source)

    override fun onCreatePlayer(player: MediaPlayer) {
        player.setSurface(surface)
        // sizeListener is looked up at each callback, so it can be set after play.
        player.setOnVideoSizeChangedListener { _, width, height -> sizeListener?.onVideoSizeChanged(width, height) }
    }
}

object VideoPlayerFactory {
    /** Every type plays through MediaPlayer. */
    @JvmStatic
    fun create(type: Int, activity: Activity): VideoPlayer = SurfaceVideoPlayer()
}
