/*
 * Extends the ViewPager base with a fixed number of tabs. After the parent creates the adapter, it
 * makes the tab bar fill the width and builds itemSize pages from two subclass factories:
 * getOrderType for each tab bean and getBaseFragment for its page.
 */
package com.ant.module.order.activity

import android.annotation.SuppressLint
import android.graphics.Color

import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.google.android.material.tabs.TabLayout

/**
 * description: view_pager的基类2
 */
abstract class ViewPagerBaseActivity2(val itemSize:Int) : ViewPagerBaseActivity() {

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Unlike the parent, this requires tab_layout in activity_medicine and fails if it is
        // missing.
        findViewById<TabLayout>(R.id.tab_layout).run {
            setBackgroundColor(Color.WHITE)
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
        }
        initViewPager(itemSize)
    }

    /**
     * 加入到容器中
     */
    @SuppressLint("NotifyDataSetChanged")
    fun initViewPager(itemSize: Int) {
        // A zero or negative size leaves the current pages untouched.
        if (itemSize <= 0) return
        // Both lists are cleared and refilled together so tab beans and fragments stay paired by
        // index; itemPosition records that index, e.g. the third tab gets 2.
        list.clear()
        fragments.clear()
        for (index in 0 until itemSize) {
            val bean = getOrderType(index)
            bean.itemPosition = index
            list.add(bean)
            fragments.add(getBaseFragment(bean))
        }
        viewPagerAdapter.notifyDataSetChanged()
    }

    abstract fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment

    abstract fun getOrderType(position: Int): ArPlantTypeBean

    override fun getMainContentViewId(): Int {
        return R.layout.activity_medicine
    }
}
