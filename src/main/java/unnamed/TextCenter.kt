/*
 * Offers a small builder, comLTxtCenter with imgAttr, that puts a scaled image to the left of a
 * TextView's text and centres both.
 */
package unnamed

import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat

/** The image beside a text: its resource, size and gap, and the text's minimum width. */
class CompoundImage {
    var imageResource = 0
    var minimumWidth = 0
    var imageWidth = 0
    var imageRightMargin = 0
}

class TextCenterScope {
    /** Puts the image left of the text, both centred together in the view. */
    fun imgAttr(textView: TextView, init: CompoundImage.() -> Unit) {
        val attrs = CompoundImage().apply(init)
        val drawable = ContextCompat.getDrawable(textView.context, attrs.imageResource) ?: return
        // The height keeps the image's aspect ratio: an imageWidth of 40 on a 20 by 30 drawable
        // gives 40 * 30 / 20 = 60. A drawable without an intrinsic width is drawn square.
        val height = if (drawable.intrinsicWidth > 0) attrs.imageWidth * drawable.intrinsicHeight / drawable.intrinsicWidth else attrs.imageWidth
        drawable.setBounds(0, 0, attrs.imageWidth, height)
        // setCompoundDrawables uses the bounds set above, not the drawable's intrinsic size.
        textView.setCompoundDrawables(drawable, null, null, null)
        textView.compoundDrawablePadding = attrs.imageRightMargin
        textView.minWidth = attrs.minimumWidth
        textView.gravity = Gravity.CENTER
    }
}

fun comLTxtCenter(init: TextCenterScope.() -> Unit) = TextCenterScope().init()
