/*
 * Answers whether runtime permissions are granted: one at a time, by group, or as a map keyed by
 * id. hasPermissionGroup maps a group name to its permissions through permissionsOf and asks
 * hasPermission about each one. getPermissionStates mixes those system answers with a state
 * recorded by PermissionStateRecorder.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(String permission, Context context) {
        // A null context counts as not granted instead of throwing.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions of a group: contacts or storage. */
    static String[] permissionsOf(String group) {
        // Any other group, null included, falls through to the two storage permissions.
        return Manifest.permission_group.CONTACTS.equals(group)
                ? new String[]{Manifest.permission.READ_CONTACTS}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Whether every permission of the group is granted. */
    public static boolean hasPermissionGroup(String group, Context context) {
        for (String permission : permissionsOf(group)) {
            if (!hasPermission(permission, context)) {
                return false;
            }
        }
        return true;
    }

    /** The call-show permissions by id: the system's for 1 to 3, the user's word for 31 (write settings). */
    public static Map<Integer, Boolean> getPermissionStates(Context context) {
        Map<Integer, Boolean> states = new HashMap<>();
        for (int i = 0; i < CallShowPermissions.RUNTIME.length; i++) {
            // Keys start at 1, so RUNTIME[0] is stored under 1 and RUNTIME[2] under 3.
            states.put(i + 1, hasPermission(CallShowPermissions.RUNTIME[i], context));
        }
        states.put(PermissionGuide.WRITE_SETTINGS, PermissionStateRecorder.isOpened(PermissionGuide.WRITE_SETTINGS));
        return states;
    }
}
