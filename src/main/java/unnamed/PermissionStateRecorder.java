/*
 * Stores the user's answer under "permission_" plus the type, so type 31 uses the key
 * permission_31; a type that was never recorded reads false.
 */
package unnamed;

/**
 * What the user said of a permission that the system cannot report (31: write settings).
 */
public final class PermissionStateRecorder {

    private PermissionStateRecorder() {
    }

    public static void record(int type, boolean opened) {
        PrefsUtil.putBoolean("permission_" + type, opened);
    }

    public static boolean isOpened(int type) {
        return PrefsUtil.getBoolean("permission_" + type, false);
    }
}
