/*
 * Shows the flash-sale list as tabbed pages. Each position maps to a type bean whose key ("ended",
 * "ing" or "nostart") is handed to a new SpikeFragment, which uses it to request and render that
 * group. After the base setup, the tab strip is made transparent, the pager white and the toolbar
 * titled, and the pager opens on position 1.
 */
package com.torbetia.abzai.spike.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ant.base.BaseFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.shop.fragment.ViewPagerBaseFragment
import com.ant.utils.bindActivity
import com.google.android.material.tabs.TabLayout
import com.torbetia.abzai.spike.fragment.SpikeFragment

/**
 * 秒杀
 *
 */
class SpikeListActivity : ViewPagerBaseFragment(3) {

    /**
     * Position 0 gives "ended" and 1 gives "ing"; every other position falls to "nostart", so
     * position 2 is the upcoming tab.
     */
    override fun getOrderType(position: Int): ArPlantTypeBean {
        return when (position) {
            0 -> ArPlantTypeBean(0, "ended", "已结束", position)
            1 -> ArPlantTypeBean(0, "ing", "进行中", position)
            else -> ArPlantTypeBean(0, "nostart", "即将开始", position)
        }
    }

    override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
        val fragment = SpikeFragment()
        // A null image value becomes an empty key rather than null.
        fragment.type = orderType.image ?: ""
        return fragment
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<TabLayout>(com.ant.demo.R.id.tab_layout).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<ViewPager>(com.ant.demo.R.id.view_page).setBackgroundColor(Color.WHITE)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)
        requireView().findViewById<View>(com.ant.demo.R.id.toolBar).bindActivity(this, "限时秒杀")
    }

    override fun initData() {
        super.initData()
        // open on the "in progress" tab
        requireView().findViewById<ViewPager>(com.ant.demo.R.id.view_page).currentItem = 1
    }
}
