package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** Whether the app may write system settings, which setting a ringtone needs. */
    public static boolean hasRingtonePermission(Context context) {
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context));
    }
}
