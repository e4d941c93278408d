/*
 * Password-reset page built on RegisterBaseFragment's form: it hides layout_xieyi, relabels the
 * submit button and sends the phone, new password and SMS code to the view model's findpwd. The
 * code button requests an SMS code tagged "resetpwd". The httpCallBack override turns the returned
 * LoginStateBean into a success or failure toast, with a default text when errMessage is null.
 */
package com.ant.module.login.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ant.demo.R
import com.ant.module.login.bean.LoginStateBean
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.getInputText

class PwdSetFragment : RegisterBaseFragment() {
    override fun httpCallBack(it: LoginStateBean) {
        if (it.isLoginSuccess) {
            toastMessage(this, "重置密码成功")
        } else {
            toastMessage(this, it.errMessage ?: "重置密码失败")
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Runs the base setup first so the changes below are applied on top of it.
        super.initComponents(savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.layout_xieyi).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_login).text = "确认"

        requireView().findViewById<TextView>(R.id.tv_login).setClickListener {

            viewModel.findpwd(
                phone = requireView().findViewById<EditText>(R.id.et_phone).getInputText(),
                pwd = requireView().findViewById<EditText>(R.id.et_pwd).getInputText(),
                code = requireView().findViewById<EditText>(R.id.et_code).getInputText()
            )
        }

        requireView().findViewById<TextView>(R.id.tv_code).setClickListener {

            viewModel.getPhoneCode(requireView().findViewById<EditText>(R.id.et_phone).getInputText(), "resetpwd")
        }


    }
}
