/*
 * Sends the user to FixToolActivity to grant permissions, with the answer coming back under the
 * caller's request code, and names permission types for messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.obraren.callshow.activity.FixToolActivity;

public final class PermissionGuide {

    private static final PermissionGuide INSTANCE = new PermissionGuide();

    /**
     * The same code that PermissionStateRecorder uses for write settings.
     */
    public static final int WRITE_SETTINGS = 31;

    private PermissionGuide() {
    }

    public static PermissionGuide getInstance() {
        return INSTANCE;
    }

    /** Opens the app's permission screen, 修复工具, which answers RESULT_OK when the user leaves it. */
    public void requestPermissions(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FixToolActivity.class), requestCode);
    }

    public static String getPermissionName(int type) {
        // 31 gives 修改系统设置; any other type gives 相关.
        return type == WRITE_SETTINGS ? "修改系统设置" : "相关";
    }
}
