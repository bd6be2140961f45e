/*
 * Saves and reads each ring's downloaded file path in preferences under ringFile_ keys, and an
 * unsaved key reads as empty.
 */
package unnamed

/** Which downloaded file holds each ring, by ring id. */
object RingFileStore {
    private const val PREFIX = "ringFile_"

    fun save(key: String, path: String) = PrefsUtil.putString(PREFIX + key, path)

    fun getRingPath(key: String?): String = PrefsUtil.getString(PREFIX + key)
}
