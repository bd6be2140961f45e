package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class PermissionGuide {

    private static final PermissionGuide INSTANCE = new PermissionGuide();

    public static final int WRITE_SETTINGS = 31;

    private PermissionGuide() {
    }

    public static PermissionGuide getInstance() {
        return INSTANCE;
    }

    /** Opens the app's system settings page, where its permissions are granted. */
    public void requestPermissions(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())), requestCode);
    }

    public static String getPermissionName(int type) {
        return type == WRITE_SETTINGS ? "修改系统设置" : "相关";
    }
}
