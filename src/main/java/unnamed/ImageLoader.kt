/*
 * Shows an image from a URL, caching it as a file under cache/images named after the URL's hash. A
 * cached file is decoded at once; otherwise RequestUtil downloads it first.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.obraren.callshow.util.RequestUtil
import java.io.File

/** Loads an image URL into a view, through a file cache in the app's cache folder. */
object ImageLoader {
    fun load(view: ImageView, url: String?, context: Context?) {
        if (url.isNullOrEmpty() || context == null) return
        // The tag records the view's latest URL, so show can drop late results for a view that has
        // been reused.
        view.tag = url
        // A hash of 255 gives the file name "ff"; negative hashes give eight hex digits.
        val file = File(context.cacheDir, "images/" + Integer.toHexString(url.hashCode()))
        if (file.isFile) {
            show(view, url, file)
            return
        }
        RequestUtil.download(url, file.path, Callback { downloaded: File? ->
            if (downloaded != null) view.post { show(view, url, downloaded) }
        })
    }

    /** Skips a view that has been bound to another URL meanwhile. */
    private fun show(view: ImageView, url: String, file: File) {
        if (view.tag == url) view.setImageBitmap(BitmapFactory.decodeFile(file.path))
    }
}
