/*
 * Shows a diet category screen: a six-column grid of categories sits above a TabLayout paired with
 * a ViewPager2 whose pages are YaoShanListFragment instances built from one category's sub-items.
 * initRecyclerView wires the grid, the pager adapter and a TabLayoutMediator to the shared `list`,
 * and initData later fills the grid from the network and loads the first category's items into
 * `list`. Picking another category in the grid refills `list` and rebuilds the pager adapter and
 * mediator. An icon opens a popup of the same tabs, and any touch dispatched while that popup
 * shows closes it.
 */
package com.ant.module.diet

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ant.base.BaseFragment
import com.ant.base.MyApplication
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.diet.adapter.DietViewPagerAdapter
import com.ant.module.diet.adapter.TabAdapter
import com.ant.module.diet.bean.ShiLiaoItemBean
import com.ant.module.diet.bean.TabBean
import com.ant.module.diet.fragment.YaoShanListFragment
import com.ant.module.shop.dialog.ZZTabWindow
import com.ant.utils.bindActivityDraw
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.baseAdapter.setItemClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class YaoShanFragment : BaseFragment(), DispatchTouchEventListener {

    /**
     * The same instance is passed to the pager adapter and the popup and read by the tab-text
     * lambdas; it is only cleared and refilled here, never reassigned.
     */
    val list = mutableListOf<TabBean>()
    lateinit var viewPagerAdapter: DietViewPagerAdapter
    /**
     * Kept so the previous mediator can be detached before a new one is attached to the same
     * TabLayout and pager.
     */
    private var tabMediator: TabLayoutMediator? = null
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_diet
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar)
            .bindActivityDraw(
                this,
                "养生药膳",
                null
            )
        // The popup is built on the first tap only, over the current `list`. The icon is turned to
        // 180 while it shows and back to 0 on dismiss.
        requireView().findViewById<ImageView>(R.id.iv_tab).setClickListener(100) {
            if (!::tabWindow.isInitialized) {
                tabWindow = ZZTabWindow(mActivity, this.list)
                tabWindow.setOnDismissListener {
                    requireView().findViewById<ImageView>(R.id.iv_tab).apply {
                        rotation = 0f
                    }
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_tab).apply {
                rotation = 180f
            }
            // Anchored at iv_bg with the current tab preselected; the chosen index selects that
            // tab, and the mediator moves the pager to match.
            tabWindow.show(requireView().findViewById<ImageView>(R.id.iv_bg), requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition) {
                requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(it)?.select()
            }

        }
    }

    lateinit var tabWindow: ZZTabWindow
    /**
     * Returns true only when it has just closed an open popup; otherwise it reports the event as
     * not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (::tabWindow.isInitialized && tabWindow.isShowing) {
            tabWindow.dismiss()
            return true
        }
        return false
    }

    /**
     * Built when the fragment is constructed, before any view exists; requireView in the listener
     * runs only on a click. Position 0 starts checked, matching the first category that initData
     * loads.
     */
    val tabAdapter =
        TabAdapter(true).apply {
            itemCheckPosition = 0
            setItemClickListener { i ->
                if (itemCheckPosition != i) {
                    notifyDataSetChanged(i)
                    list.clear()
                    list.addAll(getItem(i).list)
                    viewPagerAdapter =
                        DietViewPagerAdapter(list, this@YaoShanFragment) { YaoShanListFragment(it) }
                    requireView().findViewById<ViewPager2>(R.id.view_page).adapter =
                        viewPagerAdapter
                    // Without the detach, two mediators would drive the same TabLayout.
                    tabMediator?.detach()
                    tabMediator = TabLayoutMediator(
                        requireView().findViewById(R.id.tab_layout),
                        requireView().findViewById(R.id.view_page),
                        true,
                        true
                    ) { tab, position -> tab.text = list[position].name }.also { it.attach() }
                }
            }
        }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<TabLayout>(R.id.tab_layout).setBackgroundColor(0)

        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .setTabMode(TabLayout.MODE_SCROLLABLE);
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .setTabGravity(TabLayout.GRAVITY_START);

        requireView().findViewById<RecyclerView>(R.id.rv_tab).apply {
            layoutManager =
                GridLayoutManager(mContext, 6)
            adapter = tabAdapter
        }

        // Created over a possibly empty `list`; initData fills it later and notifies this adapter.
        viewPagerAdapter = DietViewPagerAdapter(list, this@YaoShanFragment) { YaoShanListFragment(it) }
        requireView().findViewById<ViewPager2>(R.id.view_page).adapter = viewPagerAdapter

        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tab_layout),
            requireView().findViewById(R.id.view_page),
            true,
            true
        ) { tab, position -> tab.text = list[position].name }.also { it.attach() }



    }

    override fun initData() {
        launchCatch {
            showLoadingDialog()
            // The block passed to data shows the response's msg as a toast and closes the loading
            // dialog.
            val result = HttpManager.getDefaultService().getYaoShan().data {
                MyApplication.context.toastMessage(it.msg)
                dismissLoadingDialog()
            }
            if (result != null) {
                dismissLoadingDialog()
                // Each string in an item's list becomes a TabBean whose name and size are both
                // that string and whose typeId is the parent item's id.
                val dietItemList = result.map { item ->
                    ShiLiaoItemBean(
                        item.id,
                        item.image,
                        item.list.map {
                            TabBean(
                                name = it,
                                size = it,
                                typeId = item.id
                            )
                        }.toMutableList(),
                        item.name,
                        item.noselected
                    )
                }
                tabAdapter.setNewInstance(dietItemList.toMutableList())
                list.clear()
                // An empty response leaves `list` empty, so the pager shows no pages and no tabs.
                dietItemList.firstOrNull()?.let {
                    list.addAll(it.list)
                }
                viewPagerAdapter.notifyDataSetChanged()
            }
        }
    }

}
