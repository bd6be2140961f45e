/*
 * Reports whether a user is logged in by checking that the application object holds user info;
 * null means logged out.
 */
package unnamed;

import com.obraren.callshow.base.CallShowApplication;

public final class AccountUtils {

    private AccountUtils() {
    }

    /** Logged in once the launch has stored the user info from the backend. */
    public static boolean isLogin() {
        return CallShowApplication.getCallShowApplication().getUserInfo() != null;
    }
}
