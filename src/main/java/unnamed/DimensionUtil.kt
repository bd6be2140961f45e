package unnamed

import android.content.Context
import org.jetbrains.anko.dip as ankoDip

object DimensionUtil {
    fun dip(context: Context, value: Int) = context.ankoDip(value)
}
