/*
 * Text page with a title bar and a scrolling body. Both come from overridable properties, so
 * subclasses reuse the layout with other text.
 */
package com.obraren.callshow.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obraren.callshow.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/** A title and a scrolling text. */
open class PrivacyPolicyActivity : AppCompatActivity() {

    /**
     * These are read in onCreate, after construction, so a subclass's overriding values are
     * already in place.
     */
    open val pageTitle = "隐私协议"
    open val textRes = R.string.privacy_policy_text

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            addView(titleView(this@PrivacyPolicyActivity, pageTitle))
            scrollView {
                textView { setText(textRes) }.lparams(matchParent) { margin = dip(16) }
            }.lparams(matchParent, 0, 1f)
        }
    }
}
