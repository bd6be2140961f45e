/*
 * Reads the screen width in pixels from the application's display metrics.
 */
package unnamed

import com.obraren.callshow.base.CallShowApplication

object CommonUtils {
    fun getScreenWidth() = CallShowApplication.getCallShowApplication().resources.displayMetrics.widthPixels
}
