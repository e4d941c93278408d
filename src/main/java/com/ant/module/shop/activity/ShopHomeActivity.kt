/*
 * Declares an activity on the empty layout whose setup and data hooks both do nothing.
 */
package com.ant.module.shop.activity

import android.os.Bundle
import com.ant.base.IpadBaseActivity
import com.ant.demo.R

class ShopHomeActivity : IpadBaseActivity() {

    override fun getMainContentViewId()= R.layout.activity_empty

    override fun initData() {
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }

}
