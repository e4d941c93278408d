/*
 * Completes the registration screen by passing the phone, password, code and agreement checkbox to
 * the view model's register call, and turns each result into a toast.
 */
package com.ant.module.login.fragment

import android.os.Bundle
import com.ant.module.login.bean.LoginStateBean
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.getInputText
import kotlinx.android.synthetic.main.fragment_register.*

class RegisterFragment : RegisterBaseFragment() {

    override fun initComponents(savedInstanceState: Bundle?) {
        // Must come first because it creates viewModel, which the listeners below use.
        super.initComponents(savedInstanceState)
        tv_login.setClickListener {
            val phone = et_phone.getInputText()
            val pwd = et_pwd.getInputText()
            val code = et_code.getInputText()
            val isCheck = cb_check.isChecked
            viewModel.register(phone, pwd,code,isCheck)
        }
        tv_code.setClickListener {
            viewModel.getPhoneCode(et_phone.getInputText(),"register")
        }
    }

    override fun httpCallBack(isSuccess: LoginStateBean) {
        if (isSuccess.isLoginSuccess) {
            toastMessage("注册成功")
        } else {
            // Falls back to a generic failure text when the result carries no error message.
            toastMessage(isSuccess.errMessage ?: "注册失败")

        }
    }
}
