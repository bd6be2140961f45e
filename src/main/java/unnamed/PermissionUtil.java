package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(String permission, Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether every permission of the group (storage or contacts) is granted. */
    public static boolean hasPermissionGroup(String group, Context context) {
        String[] permissions = Manifest.permission_group.CONTACTS.equals(group)
                ? new String[]{Manifest.permission.READ_CONTACTS}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (!hasPermission(permission, context)) {
                return false;
            }
        }
        return true;
    }
}
