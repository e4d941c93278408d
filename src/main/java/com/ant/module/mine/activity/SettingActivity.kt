/*
 * Hosts the settings screen by adding a SettingFragment to the fl_content container.
 */
package com.ant.module.mine.activity

import android.os.Bundle

import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.mine.fragment.SettingFragment
import com.ant.utils.addFragment

class SettingActivity : IpadBaseActivity() {
    override fun initComponents(savedInstanceState: Bundle?) {
        addFragment(this,R.id.fl_content,SettingFragment())
    }

    /**
     * Uses the shared empty layout, which must provide fl_content for the fragment.
     */
    override fun getMainContentViewId(): Int = R.layout.activity_empty

    override fun initData() {

    }
}
