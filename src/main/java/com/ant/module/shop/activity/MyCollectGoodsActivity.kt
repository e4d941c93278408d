package com.ant.module.shop.activity

import android.os.Bundle
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.shop.fragment.ShopCoolectFragment
import com.ant.utils.addFragment

class MyCollectGoodsActivity: IpadBaseActivity() {


    override fun getMainContentViewId()= R.layout.activity_my_collect_goods


    override fun initData() {

    }


    override fun initComponents(savedInstanceState: Bundle?) {
        // The container id is taken from com.torbetia.abzai.R, not this module's R, and has to
        // resolve to a view in activity_my_collect_goods.
        addFragment(com.torbetia.abzai.R.id.fl_layout,ShopCoolectFragment())
    }
}
