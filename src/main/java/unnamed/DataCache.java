/*
 * Returns every entry in PrefsUtil's preferences file as a map from key to value.
 */
package unnamed;

import java.util.Map;

/** What the app has stored on this phone so far; empty on a fresh install. */
public final class DataCache {

    private DataCache() {
    }

    public static Map<String, ?> getData() {
        return PrefsUtil.prefs().getAll();
    }
}
