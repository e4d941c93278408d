/*
 * Hosts the user information screen by adding a UserInfoFragment to fl_content; initData is left
 * empty, so this activity loads no data itself.
 */
package com.ant.module.mine.activity

import android.os.Bundle

import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.mine.fragment.UserInfoFragment
import com.ant.utils.addFragment

class UserInfoActivity : IpadBaseActivity(){
    override fun initComponents(savedInstanceState: Bundle?) {
        addFragment(this,R.id.fl_content,UserInfoFragment())
    }

    override fun initData() {
    }

    override fun getMainContentViewId(): Int = R.layout.activity_empty
}
