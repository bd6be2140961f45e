/*
 * Applies a theme as the call show on one background thread. The theme is stored as JSON under the
 * all-calls key or under one key per contact. Optionally, the video's sound is turned into a ring
 * file, added to the media store and set as the ringtone. The theme is then recorded as
 * downloaded. Ring files live in a ring folder in app storage, named after the theme id.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where rings are kept, and applying a theme as the call show.
 */
public final class CallShowHelper {

    /** The call show for all calls; a contact's own is stored under this key and its id. */
    public static final String KEY_CALL_SHOW = "callShowTheme";
    /**
     * A single worker thread runs applications one at a time in the order they were submitted, so
     * two applies never write the shared temp file at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private CallShowHelper() {
    }

    /** Where downloaded rings are kept. */
    public static String getRingDirectory() {
        CallShowApplication app = CallShowApplication.getCallShowApplication();
        File base = app.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null. mkdirs runs on
        // every call, so the folder exists before any file is written.
        File dir = new File(base != null ? base : app.getFilesDir(), "ring");
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getRingFilePath(String name) {
        // Spaces and colons become underscores: "a b:c" gives ring/a_b_c.m4a.
        return getRingDirectory() + File.separator + name.replace(' ', '_').replace(':', '_') + ".m4a";
    }

    public static String getTempFilePath(String name) {
        return new File(CallShowApplication.getCallShowApplication().getCacheDir(), name + ".m4a").getPath();
    }

    public static void applyTheme(Activity activity, ThemeData theme, boolean setRing, BooleanConsumer callback) {
        apply(activity, theme, setRing, null, callback);
    }

    public static void applyThemeForContacts(Activity activity, ThemeData theme, boolean setRing, List<ContactInfo> contacts,
                                             BooleanConsumer callback) {
        apply(activity, theme, setRing, contacts, callback);
    }

    /**
     * Stores the theme as the call show for all calls, or for each contact; with setRing its video's
     * sound becomes the ringtone of the same calls. The theme is then kept as downloaded, and the
     * callback hears on the main thread whether everything was set.
     */
    private static void apply(Activity activity, ThemeData theme, boolean setRing, List<ContactInfo> contacts, BooleanConsumer callback) {
        EXECUTOR.execute(() -> {
            String json = new Gson().toJson(theme);
            if (contacts == null) {
                PrefsUtil.putString(KEY_CALL_SHOW, json);
            } else {
                for (ContactInfo contact : contacts) {
                    // An empty contacts list stores nothing, yet still reports success when
                    // setRing is false.
                    PrefsUtil.putString(KEY_CALL_SHOW + "_" + contact.getId(), json);
                }
            }
            boolean success = true;
            if (setRing) {
                // Theme id 12 gives ring/theme12.m4a.
                String ring = getRingFilePath("theme" + theme.getId());
                Uri uri = AudioExtractor.extract(theme.getVideoPath(), ring, getTempFilePath("theme"))
                        ? RingtoneSetter.addToMediaStore(activity, ring) : null;
                // Without setRing, success stays true; with it, both the extraction and the
                // media-store entry must succeed.
                success = uri != null;
                if (uri != null && contacts == null) {
                    // Setting the default ringtone needs the write-settings permission that
                    // CallShowPermissions checks.
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
                } else if (uri != null) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                    for (ContactInfo contact : contacts) {
                        activity.getContentResolver().update(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.getId()),
                                values, null, null);
                    }
                }
            }
            // This runs whether or not the ring was set.
            ThemeDataManager.addDownloadedTheme(theme);
            // A final copy is needed because the lambda below cannot capture success, which was
            // reassigned above.
            boolean result = success;
            activity.runOnUiThread(() -> callback.accept(result));
        });
    }
}
