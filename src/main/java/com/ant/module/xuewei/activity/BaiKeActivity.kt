/*
 * Shows two BaiKeFragment pages in a tabbed ViewPager once BaiKeViewModel delivers data.
 * initRecyclerView attaches the adapter while fragments and list are still empty. The observer in
 * initData fills them and calls notifyDataSetChanged. The fetched bean itself is not passed on and
 * only triggers building the tabs. viewPagerAdapter is lateinit, so initRecyclerView must have run
 * before the observer fires.
 */
package com.ant.module.xuewei.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.ant.base.BaseFragment
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter
import com.ant.module.xuewei.BaiKeViewModel
import com.ant.module.xuewei.fragment.BaiKeFragment
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.google.android.material.tabs.TabLayout

class BaiKeActivity : IpadBaseActivity() {
    lateinit var viewPagerAdapter: ViewPagerAdapter
    private val fragments = arrayListOf<BaseFragment>()
    private val list = arrayListOf<ArPlantTypeBean>()

    override fun initData() {
        val baiKeViewModel = getViewModel(BaiKeViewModel::class.java)
        // list and fragments are appended in the same order, so title i belongs to fragment i.
        // Each non-null emission appends another pair of each.
        baiKeViewModel.baiKeBean.observeCatch(this){
            if (it != null) {
                list.add(ArPlantTypeBean(name = "经脉"))
                list.add(ArPlantTypeBean(name = "部位"))

                BaiKeFragment().apply {
                    fragments.add(this.apply {
                        // baikeType 0 pairs with the first tab title and 1 with the second.
                        this.baikeType = 0
                    })
                }

                BaiKeFragment().apply {
                    fragments.add(this.apply {
                        this.baikeType = 1
                    })
                }
                viewPagerAdapter.notifyDataSetChanged()
            }
        }
        baiKeViewModel.getData()
    }



    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, "穴位百科")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The adapter receives fragments and list before they hold anything; initData fills them
        // later and notifies it.
        viewPagerAdapter = ViewPagerAdapter(fragments, list, supportFragmentManager)
        findViewById<ViewPager>(R.id.view_page).adapter = viewPagerAdapter
        // setupWithViewPager builds the tabs from the pager's adapter and refreshes them when that
        // adapter reports a change.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_page))
    }

    override fun getMainContentViewId(): Int = R.layout.activity_baike
}
