/*
 * Password-login page: it reads the phone and password fields and passes them to a LoginViewModel
 * requested from the host activity. It also opens the registration and password-reset screens. The
 * login outcome is not handled here. The only result it acts on is a successful registration,
 * which closes the host activity with RESULT_OK.
 */
package com.ant.module.login.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.login.LoginViewModel
import com.ant.module.login.activity.RegisterActivity
import com.ant.module.login.activity.ResetPwdActivity
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.utils.startNewActivityForResult

class LoginFragment : BaseFragment() {

    /**
     * Assigned in initComponents; reading it before then throws, because it is lateinit.
     */
    lateinit var viewViewModel: LoginViewModel

    override fun getMainContentViewId(): Int = R.layout.fragment_login;
    override fun initData() {


    }

    override fun initComponents(savedInstanceState: Bundle?) {
        viewViewModel = mActivity.getViewModel(LoginViewModel::class.java)
        // Shown explicitly, whatever visibility the layout gives it.
        requireView().findViewById<EditText>(R.id.et_pwd).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_login).setClickListener {
            // Both values are trimmed, so surrounding spaces never reach the view model.
            viewViewModel.loginByPwd(
                requireView().findViewById<EditText>(R.id.et_phone).text.toString().trim(),
                requireView().findViewById<EditText>(R.id.et_pwd).text.toString().trim()
            )

        }
        requireView().findViewById<TextView>(R.id.tv_register).setClickListener {

            // Request code 100 is the value that onActivityResult checks.
            mActivity.startNewActivityForResult(RegisterActivity::class.java, 100)
        }

        requireView().findViewById<TextView>(R.id.tv_pwd).setClickListener {

            startNewActivity(ResetPwdActivity::class.java)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a registration result with RESULT_OK ends the login flow; any other result leaves
        // this page open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mActivity.setResult(Activity.RESULT_OK)
            mActivity.finish()
        }
    }
}
