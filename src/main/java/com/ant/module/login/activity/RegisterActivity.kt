/*
 * Registration screen: reuses the login layout, places RegisterFragment into fl_login and closes
 * when the back button is pressed.
 */
package com.ant.module.login.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.ant.demo.R
import com.ant.module.login.fragment.RegisterFragment
import com.ant.utils.addFragment
import com.ant.utils.setClickListener

class RegisterActivity : LoginBaseActivity() {

    override fun initComponents(savedInstanceState: Bundle?) {
        // Runs the shared phone-layout setup, which titles the toolbar from getTitleName.
        super.initComponents(savedInstanceState)

        findViewById<FrameLayout>(R.id.iv_go_back).setClickListener { finish() }

        addFragment(this,R.id.fl_login, RegisterFragment())

    }

    override fun getMainContentViewId(): Int = R.layout.activity_login

    override fun getTitleName(): String  = "注册"

    override fun initData() {
    }
}
