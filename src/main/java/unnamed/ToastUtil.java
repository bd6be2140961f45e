/*
 * Shows short toasts with the application context, posted to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obraren.callshow.base.CallShowApplication;

public final class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    /** Shows a short toast, on the main thread whatever thread calls. */
    public static void show(String message) {
        // Even a call from the main thread is posted, so the toast waits until the current message
        // finishes.
        MAIN.post(() -> Toast.makeText(CallShowApplication.getCallShowApplication(), message, Toast.LENGTH_SHORT).show());
    }
}
