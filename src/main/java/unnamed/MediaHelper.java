/*
 * Turns MediaStore video rows into VideoInfo objects built from each file path and display name,
 * with the query run on a fresh worker thread.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.obraren.callshow.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class MediaHelper {

    private MediaHelper() {
    }

    /** Reads the phone's videos from MediaStore off the main thread, newest first, and hands them over on it. */
    public static void loadLocalVideos(Activity activity, Callback<List<VideoInfo>> callback) {
        Executors.newSingleThreadExecutor().execute(() -> {
            List<VideoInfo> videos = new ArrayList<>();
            // The column order fixes the indexes below: 0 is the file path and 1 the display name.
            String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor skips the loop and yields an empty list.
                while (cursor != null && cursor.moveToNext()) {
                    videos.add(new VideoInfo(cursor.getString(0), cursor.getString(1)));
                }
            } catch (RuntimeException e) {
                Log.w("MediaHelper", "cannot read videos", e);
            }
            activity.runOnUiThread(() -> callback.accept(videos));
        });
    }
}
