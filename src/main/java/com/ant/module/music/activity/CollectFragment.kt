/*
 * Shows a two-tab collection screen: a pager whose pages and tab titles come from two parallel
 * lists, a community list page and a music collection page. The adapter is created in
 * initRecyclerView over these lists, and initData fills them and then notifies it, so
 * initRecyclerView has to run before initData. The pager is also bound to the tab layout there.
 * The toolbar is titled in initComponents.
 */
package com.ant.module.music.activity

import android.os.Bundle
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.community.activity.CommunityListFragment
import com.ant.module.mine.fragment.MusicCollectFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter
import com.ant.utils.bindActivity
import com.google.android.material.tabs.TabLayout

class CollectFragment : BaseFragment() {
    /**
     * Pages shown by the pager, index-aligned with the titles in list.
     */
    private val fragments: ArrayList<BaseFragment> = ArrayList()
    /**
     * Tab titles, one per fragment at the same index.
     */
    private val list: ArrayList<ArPlantTypeBean> = ArrayList()
    override fun initData() {
        // Clearing both lists first means repeated calls rebuild the same two tabs instead of
        // appending duplicates.
        list.clear()
        fragments.clear()
        list.add(ArPlantTypeBean(0, name = "资讯"))
        list.add(ArPlantTypeBean(0, name = "音乐"))

        val homeArdFragment1 = CommunityListFragment()
        // The community list is reused here with pageType set to 2.
        homeArdFragment1.pageType = 2
        fragments.add(homeArdFragment1)
        fragments.add(MusicCollectFragment())

        // Relies on viewPagerAdapter already being assigned in initRecyclerView, otherwise this
        // lateinit access throws.
        viewPagerAdapter.notifyDataSetChanged()
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_baike
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        viewPagerAdapter = ViewPagerAdapter(fragments, list, childFragmentManager)
        this.requireView().findViewById<ViewPager>(R.id.view_page).adapter = viewPagerAdapter
        this.requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(this.requireView()
            .findViewById(R.id.view_page))
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val constraintLayout = requireView().findViewById<FrameLayout>(R.id.toolBar)
        constraintLayout.bindActivity(this, "我的收藏")
    }

    lateinit var viewPagerAdapter: ViewPagerAdapter

}
