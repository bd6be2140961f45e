/*
 * Wraps PermissionHelper.request with the call-show runtime permissions and reports granted or
 * denied through a callback shaped like GroupCallback.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.ComponentActivity;

/** Asks at launch for the runtime permissions a call show needs. */
public final class PermissionRequester {

    public interface Callback extends PermissionHelper.GroupCallback {
    }

    private PermissionRequester() {
    }

    public static void request(Activity activity, Callback callback) {
        // The cast needs an AndroidX ComponentActivity; any other Activity throws
        // ClassCastException.
        PermissionHelper.request((ComponentActivity) activity, CallShowPermissions.RUNTIME, granted -> {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });
    }
}
