/*
 * Contract for playing audio from a URL, plus the listener that hears start, pause, completion,
 * stop and error.
 */
package unnamed

interface AudioPlayer {
    fun reset()
    fun play(url: String)
    fun stop()
    fun pause()
    fun resume()
    fun setLooping(looping: Boolean)
    fun release()

    interface Listener {
        fun onStart()
        fun onPause()
        fun onComplete()
        fun onStop()
        fun onError()
    }
}
