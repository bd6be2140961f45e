/*
 * Feedback screen: the typed text is trimmed and, if anything remains, sent to the account
 * feedback endpoint. A toast reports the outcome.
 */
package com.obraren.callshow.activity

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.obraren.callshow.base.base.BaseModel
import com.obraren.callshow.util.RequestUtil
import org.jetbrains.anko.addChild
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import unnamed.Callback
import unnamed.ToastUtil

/** A text box whose content 提交 posts to the backend. */
class FeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            addView(titleView(this@FeedbackActivity, "意见反馈"))
            val input = addChild(EditText(context)) {
                hint = "请输入您的意见或建议"
                minLines = 4
            }.lparams(matchParent)
            button {
                text = "提交"
                setOnClickListener { submit(input.text.toString().trim()) }
            }.lparams(matchParent) { topMargin = dip(16) }
        }
    }

    /**
     * Text that is empty after trimming (for example only spaces) stops here with a hint toast,
     * and nothing is sent. The first callback puts the content into the request parameters. The
     * second gets the answer, and an empty result counts as failure.
     */
    private fun submit(content: String) {
        if (content.isEmpty()) {
            ToastUtil.show("请输入反馈内容")
            return
        }
        RequestUtil.request("/callshow-account/api/user/feedback", BaseModel::class.java,
            Callback { it["content"] = content },
            Callback { result -> ToastUtil.show(if (result.isEmpty) "提交失败，请稍后重试" else "提交成功，感谢您的反馈") })
    }
}
