/*
 * Keeps the first home tab's classify id in preferences as a string and parses it back to an int;
 * a stored value that does not parse, such as "12a", reads as 0.
 */
package unnamed

private const val KEY_MAIN_TAB_CLASSIFY_ID = "mainTabClassifyId"

/** Stores the classify id of the home tab list's first tab. */
fun saveClassifyId(classifyId: Int) = PrefsUtil.putString(KEY_MAIN_TAB_CLASSIFY_ID, classifyId.toString())

object ClassifyManager {
    /** The classify id saveClassifyId stored, 0 before the home tab list has loaded. */
    fun getMainTabClassifyId(): Int = PrefsUtil.getString(KEY_MAIN_TAB_CLASSIFY_ID).toIntOrNull() ?: 0
}
