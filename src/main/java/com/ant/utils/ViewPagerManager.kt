/*
 * Binds a ViewPager to an adapter over two lists, tab data and fragments, that the manager owns
 * and edits in place. Construction forces the lazy adapter and sets it on the pager. addData
 * appends to both lists and setNewData replaces them, then each notifies the adapter.
 */
package com.ant.utils

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.ant.base.BaseFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

class ViewPagerManager(val viewPager: ViewPager, val fragmentManager: FragmentManager){
    val arrayListOf = arrayListOf<ArPlantTypeBean>()
    val fragmentList = arrayListOf<BaseFragment>()

    val pagerAdapter by lazy {
        ViewPagerAdapter(fragmentList, arrayListOf, fragmentManager)
    }

    init {
        viewPager.adapter = pagerAdapter
    }

    fun setupWithViewPager(tab_layout: TabLayout){
        tab_layout.setupWithViewPager(viewPager)
    }

    /**
     * 添加数据
     */
    fun addData(list:List<ArPlantTypeBean>,fragmentList: List<BaseFragment>){
        arrayListOf.addAll(list)
        this.fragmentList.addAll(fragmentList)
        // Both lists change in the same call before the adapter is notified.
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新数据
     */
    fun setNewData(list:List<ArPlantTypeBean>,fragmentList: List<BaseFragment>){
        arrayListOf.clear()
        this.fragmentList.clear()
        arrayListOf.addAll(list)
        this.fragmentList.addAll(fragmentList)
        pagerAdapter.notifyDataSetChanged()
    }
}
