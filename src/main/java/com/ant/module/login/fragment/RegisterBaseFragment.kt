/*
 * Drives a registration screen: it fetches the shared LoginViewModel, observes its login-state and
 * code-sent streams, and wires clicks on the agreement link and the code button. Each state result
 * goes to the subclass's httpCallBack, and the host activity is closed with RESULT_OK only on
 * success. Subclasses supply the submit action and the result message.
 */
package com.ant.module.login.fragment

import android.app.Activity
import android.os.Bundle
import com.ant.base.BaseFragment
import com.ant.base.starTimeSecond
import com.ant.demo.R
import com.ant.module.login.LoginViewModel
import com.ant.module.login.bean.LoginStateBean
import com.ant.module.mine.activity.DialogActivity
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.views.getInputText
import kotlinx.android.synthetic.main.fragment_register.*

abstract class RegisterBaseFragment : BaseFragment() {

    // Assigned only in initComponents, so subclasses must call super.initComponents before they
    // touch it.
    lateinit var viewModel: LoginViewModel

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_register
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        viewModel = getViewModel(LoginViewModel::class.java)
        viewModel.isLoginSuccess.observeCatch(this){
            // Called for every result, success or failure, before the activity is closed below.
            httpCallBack(it)
            if(it.isLoginSuccess){
                mActivity.setResult(Activity.RESULT_OK)
                mActivity.finish()
            }
        }
        tv_xieyi.setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","用户协议")
            }
        }
        tv_code.setClickListener {
            viewModel.getPhoneCode(et_phone.getInputText(),"register")
        }
        // Once the code is sent, lock the button and count down 60 seconds
        viewModel.codeState.observeCatch(this) {
            if (it) {
                tv_code.isEnabled = false
                // The callback shows the remaining seconds, for example "42s"; at zero it restores
                // the retry label and re-enables the button.
                starTimeSecond(60) { second ->
                    if (second > 0)
                        tv_code.text = "${second}s"
                    else {
                        tv_code.text = "重新获取"
                        tv_code.isEnabled = true
                    }
                }
            }
        }
    }

    abstract fun httpCallBack(isSuccess: LoginStateBean)

    override fun initData() {
    }
}
