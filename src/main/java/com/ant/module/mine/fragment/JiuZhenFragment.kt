/*
 * Builds a tabbed pager with three pages, each a JiuZhenItemFragment with its own type value,
 * titled from a parallel list of ArPlantTypeBean. initRecyclerView creates the adapter over both
 * lists and links the TabLayout to the ViewPager. initData then fills the lists and asks the
 * adapter to refresh.
 */
package com.ant.module.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter
import com.ant.utils.bindActivity
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList

class JiuZhenFragment : BaseFragment() {
    /**
     * fragments[i] is shown under the title in list[i], so items must be added to both lists in
     * the same order.
     */
    private val fragments = ArrayList<BaseFragment>()
    private val list = ArrayList<ArPlantTypeBean>()
    lateinit var viewPagerAdapter: ViewPagerAdapter

    override fun getMainContentViewId(): Int = R.layout.activity_baike

    override fun initData() {
        list.add(ArPlantTypeBean(0, null, "面诊", 0))
        list.add(ArPlantTypeBean(0, null, "舌诊", 0))
        list.add(ArPlantTypeBean(0, null, "穴位识别", 0))

        // 面诊
        val fragment = JiuZhenItemFragment().apply {
            type = 2
        }
        fragments.add(fragment)

        // 舌诊
        val fragment2 = JiuZhenItemFragment().apply {
            type = 1
        }
        fragments.add(fragment2)

        //穴位识别
        val fragment3 = JiuZhenItemFragment().apply {
            type = 4
        }
        fragments.add(fragment3)

        // Uses the lateinit adapter, so initRecyclerView must run before initData or this line
        // throws.
        viewPagerAdapter.notifyDataSetChanged()
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar).bindActivity(this, "健康足迹")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        viewPagerAdapter = ViewPagerAdapter(fragments, list, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.view_page).adapter = viewPagerAdapter
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_page))
    }
}
