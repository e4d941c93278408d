/*
 * Phone-and-code login form backed by LoginViewModel. The code button requests a code for the
 * typed phone, and the login button sends the trimmed phone and code. Other links open
 * registration or password reset. A true value on codeState starts a 60-step countdown on the code
 * button and keeps it disabled until the countdown reaches zero.
 */
package com.ant.module.login.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ant.base.BaseFragment
import com.ant.base.starTimeSecond
import com.ant.demo.R
import com.ant.module.login.LoginViewModel
import com.ant.module.login.activity.RegisterActivity
import com.ant.module.login.activity.ResetPwdActivity
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.getViewModel
import com.ant.utils.startNewActivity
import com.ant.utils.startNewActivityForResult

class LoginCodeFragment : BaseFragment() {


    lateinit var viewModel: LoginViewModel

    override fun getMainContentViewId(): Int = R.layout.fragment_login
    override fun initComponents(savedInstanceState: Bundle?) {
        viewModel = getViewModel(mActivity, LoginViewModel::class.java)
        viewModel.codeState.observeCatch(this) {
            if (it) {
                requireView().findViewById<TextView>(R.id.tv_code).isEnabled = false
                // Each tick above zero shows the value with an "s" suffix, for example "42s". The
                // tick at zero restores the 重新获取 label and re-enables the button.
                starTimeSecond(60) {
                    if (it > 0) {
                        requireView().findViewById<TextView>(R.id.tv_code).text = "${it}s"
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_code).text = "重新获取"
                        requireView().findViewById<TextView>(R.id.tv_code).isEnabled = true
                    }
                }
            }
        }

        // Forces the code-input row visible, whatever its state in fragment_login.
        requireView().findViewById<LinearLayout>(R.id.layout_code).visibility=View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_login).setClickListener {
            val phone = requireView().findViewById<EditText>(R.id.et_phone).text
                .toString().trim()
            val code = requireView().findViewById<EditText>(R.id.et_code).text.toString()

            // Both values are trimmed before loginByCode, so surrounding spaces never reach the
            // view model.
            viewModel.loginByCode(phone, code.trim())
        }

        requireView().findViewById<TextView>(R.id.tv_code).setClickListener {
            val phone = requireView().findViewById<EditText>(R.id.et_phone).text
                .toString().trim()

            // Passes "mobilelogin" along with the phone. The countdown starts only when codeState
            // later posts true, not on the click itself.
            viewModel.getPhoneCode(phone,"mobilelogin")
        }

        requireView().findViewById<TextView>(R.id.tv_register)
            .setClickListener {
                // Started from the activity with request code 100, which
                // LoginActivity.onActivityResult treats as a finished registration.
                mActivity.startNewActivityForResult(RegisterActivity::class.java, 100)
            }

        requireView().findViewById<TextView>(R.id.tv_pwd).setClickListener {
            startNewActivity(ResetPwdActivity::class.java)
        }





    }

    override fun initData() {
    }


}
