/*
 * Shows a feedback form whose submit button sends the typed text and the contact field to the
 * server, then clears both inputs.
 */
package com.ant.module.mine.fragment

import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.defaultService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.bindActivity
import com.ant.utils.toastMessage
import com.ant.utils.setClickListener
import com.ant.views.getInputText

class FeedbackFragment : BaseFragment() {

    override fun getMainContentViewId(): Int = R.layout.fragment_feed_back

    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(this,"意见反馈")
        requireView().findViewById<TextView>(R.id.tv_commit).setClickListener {
        val feedText =    requireView().findViewById<EditText>(R.id.et_input_feed).getInputText()

            // Empty feedback is stopped with a prompt before any request; the phone field is sent
            // as returned, even when it is empty.
            if (feedText.isEmpty()){
                toastMessage("请输入需要反馈的内容")
                return@setClickListener
            }

            launchCatch {
                // The lambda given to data shows the server message, or the fallback failure text
                // when msg is null.
                HttpManager.defaultService.feedback(feedText,requireView().findViewById<EditText>(R.id.et_phone).getInputText()).data {
                    toastMessage(it.msg?:"提交失败")
                }

                // If the request throws, the coroutine skips these lines, so the typed text stays
                // in place; the inputs are cleared only after the call returns.
                requireView().findViewById<EditText>(R.id.et_input_feed).setText("")
                requireView().findViewById<EditText>(R.id.et_phone).setText("")
                toastMessage("提交成功")
            }

        }
    }
}
