/*
 * Lists the runtime permissions a call show needs, with their display names, and checks them
 * together with the write-settings permission.
 */
package unnamed;

import android.Manifest;
import android.content.Context;

import com.obraren.callshow.base.CallShowApplication;

/**
 * The permissions a call show needs: the runtime ones and the write-settings one.
 */
public final class CallShowPermissions {

    public static final String[] RUNTIME = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The names match RUNTIME by index, so the two arrays must keep the same order and length.
     */
    public static final String[] NAMES = {"读取电话状态", "读取联系人", "读取存储"};

    private CallShowPermissions() {
    }

    public static boolean isAllGranted() {
        Context context = CallShowApplication.getCallShowApplication();
        for (String permission : RUNTIME) {
            if (!PermissionUtil.hasPermission(permission, context)) {
                return false;
            }
        }
        // Reached only when every runtime permission is held.
        return PermissionHelper.hasRingtonePermission(context);
    }
}
