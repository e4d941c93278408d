/*
 * Gives the same fixed-count tab paging as ViewPagerBaseActivity2, but as a helper outside an
 * activity that takes a FragmentManager and a page count. The caller has to assign viewpager and
 * tab_layout before initRecyclerView. That call creates the adapter over the shared fragments and
 * list, styles the tabs and fills itemSize pages from the subclass factories; addData can then
 * append more.
 */
package com.ant.module.order.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.ant.base.BaseFragment
import com.ant.base.BaseViewInterFace
import com.ant.demo.R
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

/**
 * description: view_pager的辅助基类
 */
abstract class ViewPagerHepler(val supportFragmentManager:FragmentManager, val itemSize:Int) : BaseViewInterFace {

    //viewPager的适配器
    lateinit var viewPagerAdapter: ViewPagerAdapter
    //各fragment的列表容器
    val fragments = ArrayList<BaseFragment>()
    val list = ArrayList<ArPlantTypeBean>()
    lateinit var viewpager: ViewPager
    lateinit var tab_layout: TabLayout

    override fun loge(msg: String) {
        super.loge(msg)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }


    override fun initRecyclerView() {
        viewPagerAdapter =
            ViewPagerAdapter(fragments, list, supportFragmentManager)

        // viewpager and tab_layout are lateinit, so this throws if the caller has not set them.
        viewpager.adapter = viewPagerAdapter
        tab_layout.setupWithViewPager(viewpager)
        tab_layout.setBackgroundColor(Color.WHITE)
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.tabGravity = TabLayout.GRAVITY_FILL
        // Pages are built only after the adapter exists, because initViewPager notifies it.
        initViewPager(itemSize)
    }


    /**
     * 加入到容器中
     */
    @SuppressLint("NotifyDataSetChanged")
    fun initViewPager(itemSize: Int) {
        // Each rebuild replaces all pages, while a non-positive count keeps the old ones;
        // itemPosition gets the loop index, so bean 0 is the first tab.
        if (itemSize <= 0) return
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


    /**
     * 刷新适配器的数据
     * @param fragmentList List<BaseFragment>
     * @param titleList List<ArPlantTypeBean>
     */
    fun addData(fragmentList: List<BaseFragment>, titleList: List<ArPlantTypeBean>) {
        // Appends after the existing pages without clearing them, unlike initViewPager.
        fragments.addAll(fragmentList)
        list.addAll(titleList)
        viewPagerAdapter.notifyDataSetChanged()
    }
}
