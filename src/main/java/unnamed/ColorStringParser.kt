package unnamed

object ColorStringParser {
    fun parse(color: String) = color.toColor()
}
