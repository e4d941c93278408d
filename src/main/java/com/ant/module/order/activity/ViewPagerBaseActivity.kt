/*
 * Base activity that connects a ViewPager to a TabLayout through ViewPagerAdapter, backed by two
 * parallel lists: fragments for the pages and list for the tab beans. Subclasses add pages through
 * addData once initRecyclerView has created the adapter.
 */
package com.ant.module.order.activity

import androidx.viewpager.widget.ViewPager

import com.ant.base.BaseFragment
import com.ant.base.IpadBaseActivity
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter
import com.ant.views.R
import com.google.android.material.tabs.TabLayout

/**
 * description: viewPager基类
 */
abstract class ViewPagerBaseActivity: IpadBaseActivity() {

    //viewPager的适配器
    lateinit var viewPagerAdapter: ViewPagerAdapter
    //各fragment的列表容器
    protected val fragments = ArrayList<BaseFragment>()
    protected val list = ArrayList<ArPlantTypeBean>()

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The adapter is built with the same list objects that addData later appends to.
        viewPagerAdapter = ViewPagerAdapter(fragments, list,supportFragmentManager)
        val viewpager = findViewById<ViewPager>(R.id.view_page)
        viewpager.adapter = viewPagerAdapter
        // The tab layout is optional here; if the layout lacks it, tabs are not set up.
        findViewById<TabLayout?>(R.id.tab_layout)?.setupWithViewPager(viewpager)
    }

    /**
     * 刷新适配器的数据
     * @param fragmentList List<BaseFragment>
     * @param titleList List<ArPlantTypeBean>
     */
    fun addData(fragmentList: List<BaseFragment>, titleList: List<ArPlantTypeBean>) {
        fragments.addAll(fragmentList)
        list.addAll(titleList)
        // Calling this before initRecyclerView throws, because viewPagerAdapter is lateinit.
        viewPagerAdapter.notifyDataSetChanged()
    }
}
