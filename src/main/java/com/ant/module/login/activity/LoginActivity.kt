/*
 * Hosts the login screen: it places LoginParentFragment into the fl_login container, makes the
 * back button close the activity and runs ShareCodeMode.checkCode once data loads. A successful
 * registration result is passed on to this activity's own caller.
 */
package com.ant.module.login.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.ant.demo.R
import com.ant.demo.ShareCodeMode
import com.ant.module.login.fragment.LoginParentFragment
import com.ant.utils.addFragment
import com.ant.utils.setClickListener

class LoginActivity : LoginBaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {


    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)

        addFragment(this,R.id.fl_login,LoginParentFragment())

        findViewById<FrameLayout>(R.id.iv_go_back).setClickListener {
            finish()
        }
    }

    override fun initData() {
        ShareCodeMode.checkCode(this)
    }

    override fun getMainContentViewId(): Int = R.layout.activity_login

    override fun getTitleName(): String  = "登录"


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the one LoginCodeFragment uses to open RegisterActivity, so a
        // successful registration also ends login with RESULT_OK.
        if (requestCode==100&&resultCode== RESULT_OK){
            mActivity.setResult(RESULT_OK)
            mActivity.finish()
        }
    }


}
