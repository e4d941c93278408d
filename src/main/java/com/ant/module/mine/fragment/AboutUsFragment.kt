/*
 * Supplies the about-us layout to BaseFragment; its component and data setup hooks do nothing.
 */
package com.ant.module.mine.fragment

import android.os.Bundle

import com.ant.base.BaseFragment
import com.ant.demo.R

class AboutUsFragment:BaseFragment() {
    override fun initComponents(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_about_us
    }
}
