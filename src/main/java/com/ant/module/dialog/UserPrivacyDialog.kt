/*
 * Asks the user to accept the user agreement and privacy terms before continuing. Cancel dismisses
 * the dialog and finishes the host activity, while OK dismisses it and then runs onItemClick.
 * initData builds the consent text with two clickable spans, each opening DialogActivity with a
 * different tag extra.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.blankj.utilcode.util.SpanUtils

/**
 * 隐私
 */
class UserPrivacyDialog : BaseDialog() {
    var onItemClick: (() -> Unit)? = null
    override fun getMainContentViewId(): Int {
        outCancel = false
        return R.layout.user_pricacy
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_cancel).setClickListener {
            dismiss()
            // Declining also closes mActivity, so the user leaves that screen and does not just
            // dismiss the dialog.
            mActivity.finish()
        }
        view.findViewById<TextView>(R.id.tv_ok).setClickListener {
            dismiss()
            onItemClick?.invoke()
        }
    }

    override fun initData() {
        // Each setClickSpan applies to the text appended just before it, so only the two bracketed
        // titles are tappable. create() writes the built text into tv_content.
        SpanUtils.with(view.findViewById(R.id.tv_content))
            .append("感谢您选择星桥助手！ 我们非常重视您的个人信息和隐私保护。 为了更好地保证您的个人权益，在您使用我们的产品前，请您认真阅读")
            .append("【用户协议】")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startNewActivity(DialogActivity::class.java) {
                        it.putExtra("tag", "用户协议")
                    }
                }

                // The base call styles the text as a link, and the next line removes only the
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }).append("与")
            .append("【隐私条款】").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startNewActivity(DialogActivity::class.java) {
                        it.putExtra("tag", "隐私协议")
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }).append("的全部内容，点击同意并接受全部条款后开始使用我们的产品和服务。").create()

    }

}
