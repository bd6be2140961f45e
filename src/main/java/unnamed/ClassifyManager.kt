package unnamed

private const val KEY_MAIN_TAB_CLASSIFY_ID = "mainTabClassifyId"

/** Stores the classify id of the home tab list's first tab. */
fun saveClassifyId(classifyId: Int) = PrefsUtil.putString(KEY_MAIN_TAB_CLASSIFY_ID, classifyId.toString())
