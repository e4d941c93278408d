/*
 * Shows a tabbed pager built from the home index that SecondViewModel loads. initData starts the
 * request under a loading dialog. The observer set up in initComponents closes the dialog,
 * rebuilds the tab list, and attaches a fresh pager adapter and tab mediator.
 */
package com.ant.module.home.fragment

import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import com.ant.base.BaseFragment
import com.ant.module.community.activity.CommunityListFragment
import com.ant.module.diet.adapter.DietViewPagerAdapter
import com.ant.module.diet.bean.TabBean
import com.ant.module.home.SearchActivity
import com.ant.module.kepu.fragment.BaikeFragment
import com.ant.module.openGl.fragment.CourseFragment
import com.ant.utils.StatusBarUtil
import com.ant.utils.getDp
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.demo.R
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_shop_second.*

class SecondFragment : BaseFragment() {
    // Supplies both the pager pages and the tab titles, so it is cleared and refilled before each
    // new adapter is created.
    val list = ArrayList<TabBean>()

    // Created on first use and requested through mActivity rather than through this fragment.
    val viewModel by lazy {
        mActivity.getViewModel(SecondViewModel::class.java)
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_shop_second
    }


    override fun initData() {
        showLoadingDialog()
        viewModel.getHomeData()
    }


    override fun initComponents(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            tab_layout.setSelectedTabIndicator(R.drawable.line_bowon)
        }
        // The cast throws if the parent of layout_search is not a LinearLayout.
        val linearParams = layout_search.layoutParams as LinearLayout.LayoutParams //取控件layout_search当前的布局参数
        // Pushes the search bar below the status bar, with 10 dp of extra space.
        linearParams.topMargin = StatusBarUtil.getStatusBarHeight() + 10.getDp()
        layout_search.layoutParams = linearParams
        layout_search.setClickListener {
            startNewActivity(SearchActivity::class.java)
        }

        viewModel.listData.observeCatch(viewLifecycleOwner) {
            // Runs before the null check, because an error response posts null and must still
            // close the dialog.
            dismissLoadingDialog()
            it ?: return@observeCatch
            this.list.clear()
            this.list.addAll(it.titlead.map { itdata ->
                TabBean(
                    itdata.link_type,
                    name = itdata.name
                )
            })
            // Picks a page fragment by each tab's id, and any id not listed falls back to
            // BaikeFragment.
            view_page.adapter = DietViewPagerAdapter(list, this) {
                when (it.id) {
                    67 -> CommunityListFragment()   //社区
                    68 -> QuesFragment()  //有问必答
                    69 -> BaikeFragment()   //百科
                    70 -> CourseFragment()  //课程列表
                    else -> BaikeFragment()
                }

            }
            // Titles are read from list by position, so list must stay in step with the adapter's
            // data.
            TabLayoutMediator(tab_layout, view_page, true, true) { tab, position ->
                tab.text = list[position].name
            }.attach()
        }
    }
}
