/*
 * Keeps the liked and the downloaded themes as Gson JSON lists under two preference keys. Every
 * change rereads and rewrites the whole list.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The liked and the downloaded themes, kept in the app's preferences as JSON lists.
 */
public final class ThemeDataManager {

    private static final String KEY_LIKED = "likedThemes";
    private static final String KEY_DOWNLOADED = "downloadedThemes";
    private static final Gson GSON = new Gson();

    private ThemeDataManager() {
    }

    public static List<ThemeData> getLikedThemes() {
        return read(KEY_LIKED);
    }

    public static List<ThemeData> getDownloadedThemes() {
        return read(KEY_DOWNLOADED);
    }

    /** Stores the theme as downloaded, first in the list, replacing an entry with its id. */
    public static synchronized void addDownloadedTheme(ThemeData theme) {
        List<ThemeData> themes = read(KEY_DOWNLOADED);
        // Themes with a null id never match, so they are never replaced and can appear more than
        // once.
        themes.removeIf(old -> old.getId() != null && old.getId().equals(theme.getId()));
        // Newest first: the added theme is always at index 0.
        themes.add(0, theme);
        PrefsUtil.putString(KEY_DOWNLOADED, GSON.toJson(themes));
    }

    private static List<ThemeData> read(String key) {
        List<ThemeData> themes = GSON.fromJson(PrefsUtil.getString(key), new TypeToken<List<ThemeData>>() {
        }.getType());
        // When nothing is stored, Gson gives null and a new empty list is returned instead.
        return themes == null ? new ArrayList<>() : themes;
    }
}
