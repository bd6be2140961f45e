/*
 * Reads and writes strings and booleans in one private preferences file, and offers setters that
 * name the flag keys. Other helpers store their own entries in the same file, such as
 * RingFileStore's ring paths and ThemeDataManager's JSON lists, so every key must stay distinct.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.callshow.base.CallShowApplication;

/**
 * The app's preferences and flags, all in one SharedPreferences file.
 */
public final class PrefsUtil {

    private PrefsUtil() {
    }

    static SharedPreferences prefs() {
        return CallShowApplication.getCallShowApplication().getSharedPreferences("callshow", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but reads in this process already see the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A key that was never stored reads as the empty string, never as null.
        return prefs().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void setUserLogout(boolean logout) {
        putBoolean("userLogout", logout);
    }

    public static void setChannel(String channel) {
        putString("channel", channel);
    }

    public static void setAgreePolicy(boolean agree) {
        putBoolean("agreePolicy", agree);
    }

    public static void setRookieTipsEnabled(boolean enabled) {
        putBoolean("rookieTips", enabled);
    }

    public static void markNewUser() {
        putBoolean("newUser", true);
    }

    public static void setBackAwardAvailable(boolean available) {
        putBoolean("backAward", available);
    }

    public static boolean isNewUserDialogEnabled() {
        // Stays true until setNewUserDialogEnabled(false) is called.
        return getBoolean("newUserDialog", true);
    }

    public static void setNewUserDialogEnabled(boolean enabled) {
        putBoolean("newUserDialog", enabled);
    }
}
