/*
 * Builds the about screen in code with Anko: the shared title bar above one centred text holding
 * the app name and the installed version.
 */
package com.obraren.callshow.activity

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.obraren.callshow.R
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/** The app's name and version. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            addView(titleView(this@AboutActivity, "关于我们"))
            textView {
                // versionName comes from the package manager's record of this installed package.
                // Flags 0 asks for no extra info, and the name and version sit on separate lines.
                text = getString(R.string.app_name) + "\n版本 " + packageManager.getPackageInfo(packageName, 0).versionName
                gravity = Gravity.CENTER
            }.lparams(org.jetbrains.anko.matchParent)
        }
    }
}
