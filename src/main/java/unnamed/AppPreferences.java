/*
 * Reads and writes the set-theme screen's two boolean flags, and passes string writes on to
 * PrefsUtil. Both flags read true until something stores false, so a fresh install shows both the
 * guide and the tips.
 */
package unnamed;

/**
 * The set-theme screen's preferences, in the same file as PrefsUtil's.
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    public static void putString(String key, String value) {
        PrefsUtil.putString(key, value);
    }

    public static boolean isSetThemeGuideEnabled() {
        return PrefsUtil.prefs().getBoolean("setThemeGuide", true);
    }

    public static void setSetThemeGuideEnabled(boolean enabled) {
        PrefsUtil.prefs().edit().putBoolean("setThemeGuide", enabled).apply();
    }

    public static boolean isSetThemeTipsEnabled() {
        return PrefsUtil.prefs().getBoolean("setThemeTips", true);
    }

    public static void setSetThemeTipsEnabled(boolean enabled) {
        PrefsUtil.prefs().edit().putBoolean("setThemeTips", enabled).apply();
    }
}
