/*
 * Records in volatile static fields whether this start came from a phone call, and its type, for
 * this process only.
 */
package unnamed;

/** How the app was started: from a call (type 2) or not. */
public final class LaunchSource {

    private static volatile boolean fromPhone;
    private static volatile int type;

    private LaunchSource() {
    }

    public static void setFromPhone(boolean value) {
        fromPhone = value;
    }

    public static void setType(int value) {
        type = value;
    }
}
