/*
 * Shows tutorial categories from getSchool as tabs in a view pager. initData stores the category
 * list, builds one page per category, then selects the tab whose id matches the activity's "type"
 * intent extra. For each page, getOrderType builds an ArPlantTypeBean from that position's item.
 * getBaseFragment then reads the item's type code to choose a fragment. Code 2 maps to
 * TutorialsFragment2, code 3 to TutorialsFragment3, and any other code to TutorialsFragment. While
 * itemList is still null, both methods fall back to defaults.
 */
package com.torbetia.abzai.raiders.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.shoppingService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.mine.activity.MineActivity
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.shop.fragment.ViewPagerBaseFragment
import com.ant.utils.bindActivity
import com.google.android.material.tabs.TabLayout
import com.torbetia.abzai.raiders.bean.RaidersItemBean
import com.torbetia.abzai.raiders.fragment.TutorialsFragment
import com.torbetia.abzai.raiders.fragment.TutorialsFragment2
import com.torbetia.abzai.raiders.fragment.TutorialsFragment3

class RaidersActivity : ViewPagerBaseFragment(0) {

    /**
     * Null until getSchool returns data. It must be set before initViewPager runs, because the
     * page callbacks read it.
     */
    var itemList: List<RaidersItemBean>? = null

    /**
     * For example, position 1 gives a bean with item 1's id and name and itemPosition 1. Without a
     * list, the bean gets only a fixed default name.
     */
    override fun getOrderType(position: Int): ArPlantTypeBean {
        return itemList?.get(position)?.let {
            ArPlantTypeBean(it.id, name = it.name, itemPosition = position)
        } ?: ArPlantTypeBean(name = "新人教程", itemPosition = position)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        view!!.findViewById<TabLayout>(R.id.tab_layout).setBackgroundColor(Color.TRANSPARENT)
        view!!.findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(Color.parseColor("#333333"))
    }

    /**
     * The item is found again through itemPosition, which getOrderType set to the page position.
     */
    override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
        itemList?.get(orderType.itemPosition)?.let {
            return when (it.type) {
                1 -> {
                    return TutorialsFragment().apply {
                        type = orderType.id.toString()
                    }
                }
                2 -> {
                    TutorialsFragment2().apply {
                        // Uses the id of the first non-null-checked listdata entry. If listdata is
                        // missing or empty, it uses the category id instead.
                        pid = it.listdata?.firstOrNull()?.id?.toString() ?: orderType.id.toString()
                        listdata = it.listdata?.filterNotNull()
                    }
                }
                3 -> {
                    TutorialsFragment3().apply {
                        pid = it.listdata?.firstOrNull()?.id?.toString() ?: orderType.id.toString()
                        // Unlike TutorialsFragment2, this fragment gets a mutable copy of the
                        // filtered entries.
                        listdata = it.listdata?.filterNotNull()?.toMutableList()
                    }
                }
                else -> {
                    TutorialsFragment().apply {
                        type = orderType.id.toString()
                    }
                }
            }

        } ?: return TutorialsFragment().apply {
            type = orderType.id.toString()
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)
        // The back button is hidden when the screen is hosted inside MineActivity.
        if (mActivity is MineActivity) {
            view!!.findViewById<View>(R.id.toolBar).findViewById<FrameLayout>(R.id.iv_back).visibility = View.GONE
        }

        // The third argument is true inside MineActivity or when AppConfig.isPhone is set.
        view!!.findViewById<View>(R.id.toolBar).bindActivity(this, "健康攻略", mActivity is MineActivity || AppConfig.isPhone, )

    }

    override fun initData() {
        super.initData()
        launchCatch {
            val data = HttpManager.shoppingService.getSchool().data {}
            if (data != null) {
                // Assigned before initViewPager so that the pages it creates can read their items.
                itemList = data
                initViewPager(data.size)
                // Without the extra, "" is used. That matches only an item whose id string is
                // empty.
                val type = mActivity.intent.getStringExtra("type") ?: ""
                // If several ids match, the last match wins. If none match, the pager stays on its
                // default page.
                data.forEachIndexed { index, item ->
                    if (type == item.id.toString()) {
                        view!!.findViewById<ViewPager>(R.id.view_page).currentItem = index
                    }
                }
            }

        }
    }
}
