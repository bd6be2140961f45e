/*
 * Writes a debug-level line to Logcat under the given tag.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
