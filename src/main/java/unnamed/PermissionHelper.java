/*
 * Requests runtime permissions through the activity's result registry and answers with one
 * boolean. The group and call-show entry points turn that boolean into granted or denied
 * callbacks. It also checks the write-settings permission that setting a ringtone needs.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;

public final class PermissionHelper {

    public interface GroupCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Inside this class, this nested Callback hides the package's generic Callback.
     */
    public interface Callback {
        void onGranted(PermissionResult result);

        void onDenied(PermissionResult result);
    }

    private PermissionHelper() {
    }

    /** Whether the app may write system settings, which setting a ringtone needs. */
    public static boolean hasRingtonePermission(Context context) {
        // Below Android 6 the permission is granted at install and canWrite does not exist, so
        // only newer versions are checked.
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context));
    }

    /** Asks for the permissions of a group. */
    public static void requestGroup(String group, ComponentActivity activity, GroupCallback callback) {
        request(activity, PermissionUtil.permissionsOf(group), granted -> {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });
    }

    /** Asks for the runtime permissions a call show needs. */
    public static void checkCallShowPermissions(ComponentActivity activity, String scene, Callback callback) {
        request(activity, CallShowPermissions.RUNTIME, granted -> {
            if (granted) {
                callback.onGranted(new PermissionResult());
            } else {
                callback.onDenied(new PermissionResult());
            }
        });
    }

    /** Requests through the activity's result registry; the answer tells whether all were granted. */
    public static void request(ComponentActivity activity, String[] permissions, BooleanConsumer onResult) {
        // An array lets the result lambda reach the launcher, which has not yet been assigned when
        // the lambda is created.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // A registration with its own key and no lifecycle owner can be made at any time, unlike
        // registerForActivityResult; nanoTime keeps the keys apart.
        launcher[0] = activity.getActivityResultRegistry().register("permissions" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // Unregistering after the first answer keeps one-shot entries from piling up
                    // in the registry.
                    launcher[0].unregister();
                    // The answer is granted only if no permission came back false: {A=true,
                    // B=false} gives false.
                    onResult.accept(!result.containsValue(false));
                });
        launcher[0].launch(permissions);
    }
}
