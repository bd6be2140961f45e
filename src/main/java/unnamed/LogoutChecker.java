/*
 * Reads the stored userLogout flag, false when it was never written, and hands it to the consumer
 * at once on the calling thread.
 */
package unnamed;

import android.content.Context;

/** Tells whether the user was marked logged out (PrefsUtil.setUserLogout). */
public final class LogoutChecker {

    private LogoutChecker() {
    }

    public static LogoutChecker with(Context context) {
        return new LogoutChecker();
    }

    public void check(BooleanConsumer loggedOut) {
        loggedOut.accept(PrefsUtil.getBoolean("userLogout", false));
    }
}
