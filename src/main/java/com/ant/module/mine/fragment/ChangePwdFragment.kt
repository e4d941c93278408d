/*
 * Turns the phone-change layout into a password-change form. initComponents hides the phone row
 * and send button, relabels the two inputs as old and new password, and wires the confirm button.
 * On confirm, the new password is checked through LoginViewModel and the change is sent inside
 * launchCatch. When the request returns, the stored user is cleared, the login screen is opened
 * and the host activity finishes with RESULT_OK.
 */
package com.ant.module.mine.fragment

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.defaultService
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.login.LoginViewModel
import com.ant.module.login.activity.LoginActivity
import com.ant.utils.startNewActivity
import com.ant.utils.bindActivity
import com.ant.utils.toastMessage
import com.ant.utils.setClickListener
import com.ant.utils.getViewModel
import com.ant.views.getInputText

class ChangePwdFragment : BaseFragment() {

    /**
     * Assigned in initComponents before the click listener is set, so the listener never reads it
     * uninitialised.
     */
    lateinit var viewModel: LoginViewModel

    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(mActivity,"登录密码设置",AppConfig.isPhone())
        requireView().findViewById<ConstraintLayout>(R.id.layout_phone).visibility= View.GONE
        requireView().findViewById<TextView>(R.id.tv_phone).text="旧密码"
        // Both fields switch to the password text input type, replacing whatever input type the
        // layout gives them.
        requireView().findViewById<EditText>(R.id.et_phone).inputType =InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        requireView().findViewById<EditText>(R.id.et_code).inputType =InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        requireView().findViewById<TextView>(R.id.tv_code).text="新密码"
        requireView().findViewById<EditText>(R.id.et_code).hint="输入新密码"
        requireView().findViewById<EditText>(R.id.et_phone).hint="输入旧密码"
        requireView().findViewById<TextView>(R.id.tv_send).visibility=View.GONE
        viewModel=getViewModel(LoginViewModel::class.java)

        requireView().findViewById<TextView>(R.id.tv_ok).setClickListener {

            // et_phone holds the old password and et_code the new one, matching the relabelling
            // above.
            val oldPwd=requireView().findViewById<EditText>(R.id.et_phone).getInputText()
            val newPwd=requireView().findViewById<EditText>(R.id.et_code).getInputText()

            // Only the new password is checked locally; the old one goes to the server without a
            // local check.
            if (!viewModel.checkPwd(newPwd)){
                return@setClickListener
            }

            launchCatch {
                // The lambda given to data shows the response message, or the fallback failure
                // text when msg is null.
                HttpManager.defaultService.changepwd(oldPwd,newPwd).data {
                    toastMessage(it.msg?:"修改失败")
                }
                toastMessage("修改成功")
                // Clearing the stored user and then opening LoginActivity sends the next session
                // through login; setResult must come before finish for the caller to receive
                // RESULT_OK.
                UserManager.setUserBean(null)
                this@ChangePwdFragment.startNewActivity(LoginActivity::class.java)
                mActivity.setResult(Activity.RESULT_OK)
                mActivity.finish()
            }
        }
    }

    override fun getMainContentViewId(): Int =R.layout.activity_change_phone

}
