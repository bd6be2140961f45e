/*
 * Makes an activity's status bar transparent and switches its icons between dark and light.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /** A transparent status bar, with dark icons when light is true. */
    public static void setup(Activity activity, boolean light) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR sets only the light-bar bit and AND with its complement clears only that bit, so the
        // other visibility flags are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
