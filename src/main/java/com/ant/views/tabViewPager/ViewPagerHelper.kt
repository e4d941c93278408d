/*
 * Builds the pages of a ViewPager and their tabs from an AntViewPagerListener, keeping titles and
 * fragments in two parallel lists handed to ViewPagerAdapter. initViewPager() must run first: it
 * gets the pager, TabLayout and FragmentManager from the listener, attaches the adapter, links the
 * tabs, then fills both lists for itemSize positions. addData later appends to the same lists and
 * notifies the adapter.
 */
package com.ant.views.tabViewPager

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ant.views.tabViewPager.baseView.AntViewPagerListener
import com.google.android.material.tabs.TabLayout

class ViewPagerHelper(val itemSize: Int, val antViewPager: AntViewPagerListener) {
    lateinit var viewpager: ViewPager
    val fragments = ArrayList<Fragment>()
    val list = ArrayList<TabBean>()
    lateinit var viewPagerAdapter: ViewPagerAdapter
    lateinit var tab_layout: TabLayout;

    fun initViewPager() {
        viewpager = antViewPager.getViewPager()
        tab_layout = antViewPager.getTabLayout()
        viewPagerAdapter = ViewPagerAdapter(fragments, list, antViewPager.getCurrentFragmentManager())
        viewpager.adapter = viewPagerAdapter
        tab_layout.setupWithViewPager(viewpager)
        initViewPager(itemSize)
    }


    // 初始化模块Fragment
    fun initViewPager(itemSize: Int) {
        // A zero or negative count leaves the existing lists and adapter untouched.
        if (itemSize <= 0) return
        list.clear()
        fragments.clear()
        for (i in 0 until itemSize) {
            val orderType = antViewPager.getOrderType(i)
            orderType.itemPosition = i
            list.add(orderType)
            fragments.add(antViewPager.getBaseFragment(orderType))
        }
        viewPagerAdapter.notifyDataSetChanged()
    }

    /**
     * Pass lists of equal length, or titles and fragments stop lining up by index.
     */
    fun addData(fragmentList: List<Fragment>, titleList: List<TabBean>) {
        fragments.addAll(fragmentList)
        list.addAll(titleList)
        viewPagerAdapter.notifyDataSetChanged()
    }
}
