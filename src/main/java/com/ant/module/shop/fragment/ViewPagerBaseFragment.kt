/*
 * Abstract tabbed page that hands its layout, setup and paging to a ViewPagerHepler built over
 * childFragmentManager. Subclasses supply the type for each position and the fragment for each
 * type, and the helper reaches them through the anonymous override. Each lifecycle hook forwards
 * to the helper.
 */
package com.ant.module.shop.fragment

import android.os.Bundle

import com.ant.base.BaseFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.order.activity.ViewPagerHepler
import com.ant.views.R

abstract class ViewPagerBaseFragment(val itemSize: Int) : BaseFragment() {

    /**
     * Created on first use. childFragmentManager makes the pages nested children of this fragment.
     */
    private val viewpagerManager: ViewPagerHepler by lazy {
        object : ViewPagerHepler(childFragmentManager, itemSize) {
            override fun getOrderType(position: Int): ArPlantTypeBean =
                this@ViewPagerBaseFragment.getOrderType(position)

            override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
                return this@ViewPagerBaseFragment.getBaseFragment(orderType)
            }
        }
    }

    abstract fun getOrderType(position: Int): ArPlantTypeBean

    abstract fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment

    /**
     * Read from the helper on each access, so it reflects the helper's current list.
     */
    protected val titleList: List<ArPlantTypeBean>
        get() = viewpagerManager.list

    override fun getMainContentViewId(): Int = viewpagerManager.getMainContentViewId()

    override fun initComponents(savedInstanceState: Bundle?) {
        viewpagerManager.initComponents(savedInstanceState)
        // If rootView is null, the pager and tab views are never assigned. They are set after the
        // helper's own initComponents has run.
        rootView?.run {
            viewpagerManager.viewpager = findViewById(R.id.view_page)
            viewpagerManager.tab_layout = findViewById(R.id.tab_layout)
        }
    }

    override fun initData() {
        viewpagerManager.initData()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        viewpagerManager.initRecyclerView()
    }

    /**
     * The page count passed here can differ from the constructor's itemSize.
     */
    fun initViewPager(itemSize: Int) {
        viewpagerManager.initViewPager(itemSize)
    }
}
