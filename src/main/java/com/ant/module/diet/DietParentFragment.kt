/*
 * Shows diet categories as a five-column grid, plus a TabLayout linked to a ViewPager2 of
 * DietListFragment pages for the selected category's sub-items. initData fetches the categories,
 * fills the grid and loads the first category's sub-items into the shared list. Tapping another
 * grid cell refills that list and rebuilds the pager adapter and tab mediator. The list is shared
 * by the pager adapter, the tab titles and the popup window. viewPagerAdapter is lateinit, so
 * initData's callback relies on initRecyclerView having assigned it first.
 */
package com.ant.module.diet

import android.graphics.Color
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
import com.ant.module.diet.bean.TabBean
import com.ant.module.diet.fragment.DietListFragment
import com.ant.module.shop.dialog.ZZTabWindow
import com.ant.utils.bindActivityDraw
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.baseAdapter.setItemClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class DietParentFragment : BaseFragment(),DispatchTouchEventListener {

    private var tabWindow: ZZTabWindow? = null
    private var mediator: TabLayoutMediator? = null
    lateinit var viewPagerAdapter: DietViewPagerAdapter
    /**
     * Shared backing list passed to the pager adapter, the tab titles and the popup, so it is
     * cleared and refilled in place rather than replaced.
     */
    val list = mutableListOf<TabBean>()
    val tabAdapter = TabAdapter().apply {
        // Cell 0 starts checked, matching initData loading the first category's sub-items.
        setItemCheckPosition(0)
        setItemClickListener { position ->
            if (this.getItemCheckPosition() != position) {
                this.notifyDataSetChanged(position)
                list.clear()
                list.addAll(this.getItem(position).list)
                // A fresh adapter is built instead of notifying the old one, so the pager
                // recreates its pages for the new category.
                viewPagerAdapter =
                    DietViewPagerAdapter(list, this@DietParentFragment, { DietListFragment(it) })
                // The old mediator is detached before the pager gets its new adapter, so only the
                // new mediator drives the TabLayout.
                mediator?.detach()
                requireView().findViewById<ViewPager2>(R.id.view_page).adapter = viewPagerAdapter
                mediator = TabLayoutMediator(
                    requireView().findViewById<TabLayout>(R.id.tab_layout),
                    requireView().findViewById<ViewPager2>(R.id.view_page),
                    true, true
                ) { tab, position ->
                    tab.text = list[position].name
                }.apply { attach() }

            }

        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar).bindActivityDraw(this, "食疗", null)
        // The popup is built on the first tap and reused afterwards.
        requireView().findViewById<ImageView>(R.id.iv_tab).setClickListener(100) {
            if (tabWindow == null) {
                tabWindow = ZZTabWindow(mActivity, list).apply {
                    // Dismissing the popup undoes the arrow rotation set below.
                    setOnDismissListener {
                        requireView().findViewById<ImageView>(R.id.iv_tab)
                            .rotation = 0f
                    }
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_tab)
                .rotation = 180f
            // The popup is anchored on iv_bg and opens at the current tab. Picking an entry
            // selects that tab, which moves the pager.
            tabWindow!!.show(
                requireView().findViewById<ImageView>(R.id.iv_bg),
                requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition,
                { requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(it)?.select() }
            )
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent) :Boolean{
        // While the popup is showing, the touch only dismisses it and returns true to mark it
        // consumed. Otherwise it returns false.
        if (tabWindow != null && tabWindow!!.isShowing) {
            tabWindow!!.dismiss()
            return true
        }
        return false
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_diet
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<TabLayout>(R.id.tab_layout).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<TabLayout>(R.id.tab_layout).tabMode =
            TabLayout.MODE_SCROLLABLE
        requireView().findViewById<TabLayout>(R.id.tab_layout).tabGravity =
            TabLayout.GRAVITY_START
        requireView().findViewById<RecyclerView>(R.id.rv_tab).apply {
            layoutManager = GridLayoutManager(mContext, 5)
            adapter = tabAdapter
        }
        viewPagerAdapter =
            DietViewPagerAdapter(list, this@DietParentFragment, { DietListFragment(it) })
        requireView().findViewById<ViewPager2>(R.id.view_page).adapter = viewPagerAdapter
        // The first true enables auto-refresh, so tab titles follow later notifyDataSetChanged
        // calls on this adapter. The second enables smooth scrolling.
        mediator = TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tab_layout),
            requireView().findViewById<ViewPager2>(R.id.view_page),
            true, true
        ) { tab, position ->
            tab.text = list[position].name
        }.apply { attach() }
    }

    override fun initData() {
        launchCatch {
            showLoadingDialog()
            // On failure, the data callback shows the message and closes the dialog. The let block
            // runs only on a non-null result.
            HttpManager.getDefaultService().getShiLiao()
                .data { toastMessage(MyApplication.context, it.msg);dismissLoadingDialog() }
                ?.let {
                    dismissLoadingDialog()
                    (tabAdapter.setNewInstance(it))
                    list.clear()
                    // An empty category list leaves the shared list empty, so the pager shows no
                    // pages.
                    it.firstOrNull()?.let {
                        list.addAll(it.list)
                    }
                    // The adapter instance is unchanged here, so notifying it is enough and the
                    // mediator's auto-refresh rebuilds the tabs.
                    viewPagerAdapter.notifyDataSetChanged()
                }
        }


    }

}
