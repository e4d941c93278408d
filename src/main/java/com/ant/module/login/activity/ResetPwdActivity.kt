/*
 * Password-reset screen: reuses the login layout and places PwdSetFragment into fl_login, with no
 * back-button handler set here.
 */
package com.ant.module.login.activity

import android.os.Bundle
import com.ant.demo.R
import com.ant.module.login.fragment.PwdSetFragment
import com.ant.utils.addFragment

class ResetPwdActivity : LoginBaseActivity() {

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)

        addFragment(this,R.id.fl_login,PwdSetFragment())

    }

    override fun getMainContentViewId(): Int = R.layout.activity_login

    override fun getTitleName(): String  = "找回密码"

    override fun initData() {

    }
}
