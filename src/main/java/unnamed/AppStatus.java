/*
 * Holds, in static fields, what the launch reported about the user, the store check and points.
 * Nothing is persisted, so every value goes back to false or zero when the process restarts. Each
 * field is volatile, so a value written on one thread is seen by the next read on any other.
 */
package unnamed;

/**
 * What the launch learned of the user, kept for this process.
 */
public final class AppStatus {

    private static volatile boolean storeCheckHide;
    private static volatile long firstPoints;
    private static volatile boolean firstPoint;
    private static volatile boolean firstSetCallshow;
    private static volatile boolean newUser;
    private static volatile boolean showNewRedTips;
    private static volatile int todayPoint;
    private static volatile int point;
    private static volatile boolean backAwardStatus;

    private AppStatus() {
    }

    public static void setStoreCheckHide(boolean value) {
        storeCheckHide = value;
    }

    public static void setFirstPoints(long value) {
        firstPoints = value;
    }

    public static void setFirstPoint(boolean value) {
        firstPoint = value;
    }

    public static void setFirstSetCallshow(boolean value) {
        firstSetCallshow = value;
    }

    public static void setNewUser(boolean value) {
        newUser = value;
    }

    /**
     * False until setNewUser(true) runs in this process.
     */
    public static boolean isNewUser() {
        return newUser;
    }

    public static void setShowNewRedTips(boolean value) {
        showNewRedTips = value;
    }

    public static void setTodayPoint(int value) {
        todayPoint = value;
    }

    public static void setPoint(int value) {
        point = value;
    }

    public static void setBackAwardStatus(boolean value) {
        backAwardStatus = value;
    }
}
