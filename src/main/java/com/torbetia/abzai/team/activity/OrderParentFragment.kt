/*
 * Fragment form of the two-tab order screen. Positions map to "all" and "today", each tab is a
 * MyOrderFragment given that key, and after the base setup the starting tab is read from the host
 * activity's intent.
 */
package com.torbetia.abzai.team.activity

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ant.base.BaseFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.shop.fragment.ViewPagerBaseFragment
import com.ant.utils.bindActivity
import com.torbetia.abzai.team.fragment.MyOrderFragment

class OrderParentFragment : ViewPagerBaseFragment(2) {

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
        super.initData()
        // The host's "index" extra picks the tab, 0 when absent.
        requireView().findViewById<ViewPager>(com.ant.demo.R.id.view_page).currentItem =
            mActivity.intent.getIntExtra("index", 0)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)
        // mActivity is cast to Activity for the toolbar binding, so the host must be one.
        requireView().findViewById<View>(com.ant.demo.R.id.toolBar).bindActivity(mActivity as Activity, "我的订单")
    }
}
