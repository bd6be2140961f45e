/*
 * Shows the set-theme guide as a toast that asks the user to choose the range and ringtone, then
 * confirm.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class GuideHelper {

    private GuideHelper() {
    }

    /** A one-line guide to the set-theme sheet. */
    public static void showGuide(Activity activity, View view) {
        ToastUtil.show("选择来电秀的生效范围和铃声后，点击确定");
    }
}
