package unnamed

/** Plays a theme's sound over MediaPlayer, as the ring tab's player does. */
class SimpleAudioPlayer : RingPlayer()
