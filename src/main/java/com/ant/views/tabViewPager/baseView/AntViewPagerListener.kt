/*
 * Callbacks a host screen implements to supply a ViewPager, its TabLayout and FragmentManager, and
 * one TabBean plus one fragment per position. ViewPagerHelper asks for getOrderType(i) and then
 * getBaseFragment with that bean for each index in order.
 */
package com.ant.views.tabViewPager.baseView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.ant.views.tabViewPager.TabBean
import com.google.android.material.tabs.TabLayout

interface AntViewPagerListener {
    /**
     * 获取要添加的列表
     */
    fun getTitleList(): List<TabBean>

    /**
     * 获取TabLayout
     */
    fun getTabLayout():TabLayout

    /**
     * 获取ViewPager
     */
    fun getViewPager():ViewPager
    /**
     * 初始化tabLayout
     */
    fun initTabLayout(tabLayout:TabLayout, viewPager: ViewPager)

    /**
     * 根据给定的条目初始化对应的fragment
     */
    fun getBaseFragment(orderType: TabBean): Fragment

    /**
     * 获取当前的FragmentManager
     */
    fun getCurrentFragmentManager(): FragmentManager

    /**
     * 获取当前条目的数据
     */
    fun getOrderType(position: Int): TabBean
}
