/*
 * Registers an audio file in MediaStore as a ringtone and makes it the default ringtone.
 * setRingtone calls addToMediaStore and writes the default only when a uri comes back, so false
 * means the default was left as it was.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public final class RingtoneSetter {

    private RingtoneSetter() {
    }

    /** Adds the audio file to MediaStore as a ringtone and makes it the phone's default one. */
    public static boolean setRingtone(Context context, String path) {
        Uri uri = addToMediaStore(context, path);
        if (uri != null) {
            // Writing the default ringtone needs the app's write-settings grant.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        }
        return uri != null;
    }

    /** The ringtone's MediaStore uri, or null when the file cannot be added. */
    static Uri addToMediaStore(Context context, String path) {
        File file = new File(path);
        // A missing path or a directory gives null before MediaStore is touched.
        if (!file.isFile()) {
            return null;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            // From Android Q the row is placed in the ringtones folder and the bytes are copied in
            // below. Earlier versions point DATA at the existing file, so no copy is made.
            boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            if (scoped) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            } else {
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            }
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            if (scoped) {
                // Scoped storage: the ringtone's bytes are written through MediaStore.
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // Files.copy is reached only on Q and above, where java.nio.file is available.
                    Files.copy(file.toPath(), out);
                }
            }
            return uri;
        } catch (IOException | RuntimeException e) {
            Log.w("RingtoneSetter", "cannot add " + path, e);
            return null;
        }
    }
}
