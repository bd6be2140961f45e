/*
 * A TextureView whose onMeasure shrinks one side so the box keeps the aspect ratio set by
 * setVideoSize.
 */
package com.obraren.callshow.media

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** A video surface that keeps the video's aspect inside the space it is given. */
class CallTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs) {

    private var videoWidth = 0
    private var videoHeight = 0

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        // Until a size is set, the default spec sizes are kept. The cross-multiplication uses Long
        // to avoid Int overflow. Example: a 1920x1080 video in 1080x1920 space gives 3686400 >
        // 1166400, so height becomes 1080*1080/1920 = 607.
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth.toLong() * height > width.toLong() * videoHeight) {
                height = width * videoHeight / videoWidth
            } else {
                width = height * videoWidth / videoHeight
            }
        }
        setMeasuredDimension(width, height)
    }
}
