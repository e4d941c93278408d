/*
 * Activity that shows orders in two tabs, all and today, each backed by a MyOrderFragment given
 * the tab's key. It opens on the tab named by the launching intent.
 */
package com.torbetia.abzai.team.activity

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ant.base.BaseFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.order.activity.ViewPagerBaseActivity2
import com.ant.utils.bindActivity
import com.torbetia.abzai.team.fragment.MyOrderFragment

class MyOrderActivity : ViewPagerBaseActivity2(2) {

    override fun getOrderType(position: Int): ArPlantTypeBean {
        return if (position == 0) {
            ArPlantTypeBean(0, "all", "全部订单", position)
        } else {
            ArPlantTypeBean(0, "today", "今日订单", position)
        }
    }

    override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
        return MyOrderFragment().apply {
            type = orderType.image ?: ""
        }
    }

    override fun initData() {
        // The "index" extra picks the starting tab, 0 when absent. Neither this method nor
        // initComponents calls super.
        findViewById<ViewPager>(com.ant.demo.R.id.view_page).currentItem = intent.getIntExtra("index", 0)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<View>(com.ant.demo.R.id.toolBar).bindActivity(this, "我的订单")
    }
}
