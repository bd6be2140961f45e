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
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }
}
