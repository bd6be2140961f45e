/*
 * Preview screen: plays the video at the path it was started with, looping, and returns that same
 * path on 确定. Callers go through startForResult, which puts the path under the private extra key.
 */
package com.obraren.callshow.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/** Plays the picked video; 确定 hands its path back as "video_path". */
class VideoRecordFinishActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The path is null if the activity was started without the extra.
        val path = intent.getStringExtra(EXTRA_PATH)
        verticalLayout {
            addView(titleView(this@VideoRecordFinishActivity, "预览视频"))
            ankoView(::VideoView, 0) {
                setVideoPath(path)
                // Looping is set on the media player once it is prepared, so playback restarts at
                // the end.
                setOnPreparedListener { it.isLooping = true }
                // Called before preparation ends; VideoView holds the request and starts playback
                // when ready.
                start()
            }.lparams(matchParent, 0, 1f)
            button {
                text = "确定"
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putExtra("video_path", path))
                    finish()
                }
            }.lparams(matchParent)
        }
    }

    companion object {
        private const val EXTRA_PATH = "path"

        @JvmStatic
        fun startForResult(activity: Activity, path: String, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, VideoRecordFinishActivity::class.java).putExtra(EXTRA_PATH, path), requestCode)
        }
    }
}
