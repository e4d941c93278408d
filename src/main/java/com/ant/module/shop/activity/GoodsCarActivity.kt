/*
 * Hosts the cart screen. On component setup, an activity with an empty layout places a
 * GoodsCarFragment into fl_content, and initData does nothing.
 */
package com.ant.module.shop.activity

import android.os.Bundle
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.shop.fragment.GoodsCarFragment
import com.ant.utils.addFragment

class GoodsCarActivity: IpadBaseActivity() {
    override fun initData() {
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        addFragment(R.id.fl_content, GoodsCarFragment())
    }

    override fun getMainContentViewId()=R.layout.activity_empty
}
