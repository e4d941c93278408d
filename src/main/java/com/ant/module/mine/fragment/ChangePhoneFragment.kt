/*
 * Lets the user change their phone number with a verification code. Tapping send asks
 * LoginViewModel for a code of type "changemobile". When its codeState emits true, the send button
 * is locked behind a countdown. Tapping confirm checks the phone and code through the same view
 * model, then calls changemobile on the default service, shows a toast and closes the host
 * activity.
 */
package com.ant.module.mine.fragment

import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.starTimeSecond
import com.ant.base.http.getDefaultService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.login.LoginViewModel
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.getInputText

class ChangePhoneFragment:BaseFragment() {

    /**
     * Set in initComponents before the observer and click handlers that read it are registered.
     */
    lateinit var viewModel:LoginViewModel

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(mActivity,"更换手机", AppConfig.isPhone())
        viewModel = getViewModel(LoginViewModel::class.java)

        // Only a true value starts the countdown; false leaves the send button enabled, so the
        // user can tap again.
        viewModel.codeState.observeCatch(this){
            if (it){
                requireView().findViewById<TextView>(R.id.tv_send).isEnabled = false
                // While the count is above 0, the button shows it with an s suffix, such as 42s;
                // at 0 the label resets and the button is enabled again.
                starTimeSecond(60){
                    if (it>0) requireView().findViewById<TextView>(R.id.tv_send).text = "${it}s"
                    else{
                        requireView().findViewById<TextView>(R.id.tv_send).text = "重新获取"
                        requireView().findViewById<TextView>(R.id.tv_send).isEnabled = true
                    }
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_send).setClickListener {
            val str = requireView().findViewById<EditText>(R.id.et_phone).getInputText()
            viewModel.getPhoneCode(str,"changemobile")
        }

        requireView().findViewById<TextView>(R.id.tv_ok).setClickListener{
            val phone = requireView().findViewById<EditText>(R.id.et_phone).getInputText()
            val code = requireView().findViewById<EditText>(R.id.et_code).getInputText()
            // Each check returns false on bad input and the handler stops there, so no request is
            // sent until both pass.
            if (!viewModel.checkPhone(phone))return@setClickListener
            if (!viewModel.checkCode(code))return@setClickListener
            launchCatch {
                HttpManager.getDefaultService().changemobile(phone,code).data {
                     toastMessage(it.msg?:"修改失败")
                 }
                // Runs only after the changemobile call and its data block have returned within
                // this coroutine.
                toastMessage( "修改成功")
                mActivity.finish()
            }
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_change_phone
    }

    override fun initData() {

    }

}
