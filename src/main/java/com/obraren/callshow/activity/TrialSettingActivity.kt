/*
 * Settings screen with one cache row. The row shows the total size of the files under the ring
 * directory and, on tap, deletes them and shows the new size.
 */
package com.obraren.callshow.activity

import android.os.Bundle
import android.text.format.Formatter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import unnamed.CallShowHelper
import unnamed.ToastUtil
import java.io.File

/** One row, 清除缓存, with the size of the downloaded rings; a tap deletes them. */
class TrialSettingActivity : AppCompatActivity() {

    /**
     * The directory is resolved on first use, from CallShowHelper's path.
     */
    private val ringDir by lazy { File(CallShowHelper.getRingDirectory()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            addView(titleView(this@TrialSettingActivity, "通用设置"))
            textView {
                showCacheSize(this)
                setOnClickListener {
                    // Deletes every entry inside the directory but keeps the directory itself. A
                    // missing directory makes listFiles return null, and nothing is removed.
                    ringDir.listFiles()?.forEach { it.deleteRecursively() }
                    showCacheSize(this)
                    ToastUtil.show("缓存已清除")
                }
            }.lparams(matchParent, dip(50)) { marginStart = dip(16) }
        }
    }

    private fun showCacheSize(row: TextView) {
        // Sums the sizes of files at every depth. A missing directory yields no files, so the sum
        // is 0.
        val size = ringDir.walk().filter { it.isFile }.sumOf { it.length() }
        row.text = "清除缓存    " + Formatter.formatFileSize(this, size)
    }
}
