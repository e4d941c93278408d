/*
 * Shows symptom tabs fetched from the default HTTP service as a scrollable TabLayout linked to a
 * ViewPager2, with one ZZFragment page per tab. initData fills listTab, which both the pager
 * adapter and the lazily built ZZTabWindow read. dispatchTouchEvent closes that window on the next
 * touch while it is open.
 */
package com.ant.module.kepu.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.diet.DispatchTouchEventListener
import com.ant.module.diet.adapter.DietViewPagerAdapter
import com.ant.module.diet.bean.TabBean
import com.ant.module.shop.dialog.ZZTabWindow
import com.ant.utils.bindActivityDraw
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ZZListFragment : BaseFragment(), DispatchTouchEventListener {
    val listTab = ArrayList<TabBean>()
    /**
     * Stays uninitialized until the first click on iv_tab, so every use checks isInitialized
     * first.
     */
    lateinit var tabWindow: ZZTabWindow

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar)
            .bindActivityDraw(this, "症状调理")
        requireView().findViewById<ImageView>(R.id.iv_tab).setClickListener {
            // The tab window is created lazily on first click
            if (::tabWindow.isInitialized.not()) {
                tabWindow = ZZTabWindow(mActivity, listTab)
                tabWindow.setOnDismissListener {
                    // Restores the arrow that the click turns to 180 degrees whenever the window
                    // closes.
                    requireView().findViewById<ImageView>(R.id.iv_tab).rotation = 0f
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_tab).rotation = 180f
            // Gets the current tab index, and its callback selects the tab picked in the window,
            // which the mediator then mirrors in the pager.
            tabWindow.show(
                requireView().findViewById<LinearLayout>(R.id.layout_tab),
                requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition
            ) {
                requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(it)?.select()
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<TabLayout>(R.id.tab_layout).apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            tabGravity = TabLayout.GRAVITY_FILL
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.item_list_zz_list
    }

    override fun initData() {
        launchCatch {
            showLoadingDialog()
            // The block given to data handles a failed response by hiding the loader and showing
            // its msg, and let runs only on a non-null result.
            HttpManager.getDefaultService().getZhengTab().data {
                dismissLoadingDialog()
                toastMessage(it.msg)
            }?.let {
                dismissLoadingDialog()
                // Refilled in place so the same list object stays shared with the adapter and with
                // any window already built.
                listTab.apply {
                    clear()
                    addAll(it)
                }
                requireView().findViewById<ViewPager2>(R.id.view_page)
                    .run {
                        adapter = DietViewPagerAdapter(listTab, this@ZZListFragment) { bean ->
                            ZZFragment(bean)
                        }
                    }
                TabLayoutMediator(
                    requireView().findViewById<TabLayout>(R.id.tab_layout),
                    requireView().findViewById<ViewPager2>(R.id.view_page),
                    true, true
                ) { tab, position ->
                    tab.text = listTab[position].name
                }.attach()
            }
        }
    }
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the window is open, a touch only closes it and returns true to mark the event
        // consumed; otherwise false lets the touch go on.
        if (::tabWindow.isInitialized && tabWindow.isShowing) {
            tabWindow.dismiss()
            return true
        }
        return false
    }

}
