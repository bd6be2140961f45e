/*
 * Logs permission stats to Logcat under the Stats tag, and labels the notification state in
 * Chinese.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class PermissionReporter {

    private PermissionReporter() {
    }

    public static void report(boolean hasData, int channelCode) {
        Log.i("Stats", "permission_report [" + hasData + ", " + channelCode + "]");
    }

    public static String getNotificationState(Context context) {
        return NotificationUtil.isNotificationEnabled(context) ? "通知已开启" : "通知未开启";
    }
}
