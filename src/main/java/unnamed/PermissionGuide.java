package unnamed;

public final class PermissionGuide {

    public static final int WRITE_SETTINGS = 31;

    private PermissionGuide() {
    }

    public static String getPermissionName(int type) {
        return type == WRITE_SETTINGS ? "修改系统设置" : "相关";
    }
}
