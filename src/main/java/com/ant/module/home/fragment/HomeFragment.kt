/*
 * Builds a home screen with a banner, a scrolling message strip, three icon grids and a paged
 * community list under two tab bars kept in step. initRecyclerView creates the adapters and
 * initComponents wires the views and listeners. initData then fetches the home data, fills the
 * grids, banner and strip, and rebuilds both tab bars from arrayList. Selecting a tab in either
 * bar records homeSelectedTab, moves the other bar to match and asks the view model for a fresh
 * list. initData writes straight into the lateinit adapters, so it relies on initRecyclerView
 * having run first.
 */
package com.ant.module.home.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.glide.GlideApp
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.community.BannerHelper
import com.ant.module.community.activity.CommunityListFragment
import com.ant.module.community.bean.CommunityTabBean
import com.ant.module.community.viewmodel.CommunityViewModel
import com.ant.module.home.PinDialog
import com.ant.module.home.SearchActivity
import com.ant.module.home.adapter.Typ1Adapter
import com.ant.module.home.adapter.Typ2Adapter
import com.ant.module.home.adapter.Typ3Adapter
import com.ant.module.home.bean.HomeTypeBean
import com.ant.module.home.bean.MarqueeBean
import com.ant.module.community.adapter.HomeListAdapter
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.shop.dialog.TabWindow
import com.ant.plat.ipad.HomeControl
import com.ant.utils.StatusBarUtil
import com.ant.utils.getDp
import com.ant.utils.getScreenWidth
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.utils.toastMessage
import com.ant.views.banner.BannerManager
import com.ant.views.setDefaultEmptyView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.sunfusheng.marqueeview.MarqueeView
import com.youth.banner.util.BannerUtils

class HomeFragment : BaseFragment() {
    /**
     * Supplies the community list pages through communityList; flag is set to 1 right after it is
     * obtained, before any tab can call getData.
     */
    private lateinit var viewModel: CommunityViewModel

    private lateinit var typ3Adapter: Typ3Adapter
    lateinit var typ2Adapter: Typ2Adapter
    lateinit var typ1Adapter: Typ1Adapter

    /**
     * Its items are changed in place by the collect observer as well as replaced or extended by
     * the list observer.
     */
    private lateinit var communityListAdapter: HomeListAdapter


    private var homeControl: HomeControl? = null

    lateinit var bannerManager: BannerManager

    /**
     * Created in initComponents; onStart and onStop reach it through safe calls, so they do
     * nothing while it is still null.
     */
    var marqueeView: MarqueeView<MarqueeBean>? = null

    /**
     * Pauses the banner while the fragment is hidden and resumes it when shown; this assumes
     * initComponents has already assigned bannerManager.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (isHidden) {
            bannerManager.banner.stop()
        } else {
            bannerManager.banner.start()

        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        BannerUtils.setBannerRound(requireView().findViewById(R.id.nested_scroll), getDp(6).toFloat())

        // The banner height keeps a 351:140 ratio over the screen width minus 32dp. For example, a
        // 1080 px screen at density 3 gives (1080 - 96) * 140 / 351 = 392 px.
        bannerManager = BannerManager(
            requireView().findViewById(R.id.banner_content),
            viewLifecycleOwner,
            ((getScreenWidth() - getDp(32)) * 140f / 351).toInt()
        ) { }


        marqueeView = MarqueeView<MarqueeBean>(mActivity).apply {
            // messages is the list last passed to startWithList, so position indexes straight into
            // it.
            setOnItemClickListener { position, _ ->
                BannerHelper.startNewActivity(
                    mActivity as AppCompatActivity,
                    messages[position]
                )
            }
            // -1 for both sizes fills layout_deng completely.
            requireView().findViewById<LinearLayout>(R.id.layout_deng)
                .addView(this, ViewGroup.LayoutParams(-1, -1))
        }

        val search = requireView().findViewById<LinearLayout>(R.id.layout_search)
        // Places the search bar the status bar's height plus 10dp below the top of its parent.
        val layoutParams = (search.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(
                0,
                StatusBarUtil.getStatusBarHeight() + getDp(10),
                0,
                0
            )
        }
        search.layoutParams = layoutParams

        homeControl = HomeControl(mActivity)

        viewModel = getViewModel(CommunityViewModel::class.java)
        viewModel.flag = 1
        // Null updates are skipped. Every list item with the same community_id takes the new
        // collect state.
        CommunityListFragment.isCollect().observeCatch(this) {
            if (it == null) {
                return@observeCatch
            }

            // Mirrors a collect toggle from another screen into the matching list items.
            communityListAdapter.data.forEachIndexed { index, community ->
                if (it.community_id == community.community_id) {
                    community.is_collect = it.is_collect
                    // A collect adds one to the count and an uncollect takes one away.
                    if (it.is_collect == 1) {//收藏
                        community.collect_total += 1
                    } else {//取消收藏
                        community.collect_total -= 1
                        // The count is clamped so that repeated uncollects never show a value
                        // below zero.
                        if (community.collect_total < 0) {
                            community.collect_total = 0
                        }
                    }
                    // Each matching row is redrawn separately, so duplicates of one community all
                    // update.
                    communityListAdapter.notifyItemChanged(index)
                }
            }
        }

        // Registers the refresh and load-more listener and the list observer before the first tab
        // selection can deliver data.
        observeData()

        requireView().findViewById<LinearLayout>(R.id.layout_search).setClickListener {
            startNewActivity(SearchActivity::class.java)
        }

        requireView().findViewById<NestedScrollView>(R.id.nested_scroll)
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // layout_tab is hidden while the scroll offset has not passed the top of
                    // layout_top, and shown after that. For example, with top 600, scrollY 600
                    // hides it and scrollY 601 shows it.
                    if (requireView().findViewById<LinearLayout>(R.id.layout_top).top >= scrollY) {
                        // Visibility is checked first so it is only written when it actually
                        // changes.
                        if (requireView().findViewById<LinearLayout>(R.id.layout_tab).visibility == View.VISIBLE) {

                            requireView().findViewById<LinearLayout>(R.id.layout_tab)
                                .visibility = View.GONE

                        }
                    } else {
                        if (requireView().findViewById<LinearLayout>(R.id.layout_tab).visibility != View.VISIBLE) {

                            requireView().findViewById<LinearLayout>(R.id.layout_tab)
                                .visibility = View.VISIBLE

                        }
                    }
                }

            })

        // Both bars get the same listener; each one keeps the other in step.
        addTabListener(requireView().findViewById(R.id.tab_layout2))
        addTabListener(requireView().findViewById(R.id.tab_layout))

        // Both more icons open the same tab window.
        requireView().findViewById<ImageView>(R.id.iv_more2)
            .setClickListener(100) {
                showTopDialog()
            }
        requireView().findViewById<ImageView>(R.id.iv_more)
            .setClickListener(100) {
                showTopDialog()
            }

        GlideApp.with(this).asGif().load(R.drawable.icon_laba)
            .into(requireView().findViewById(R.id.iv_laba))
    }

    fun showTopDialog() {
        // Nothing opens until initData has filled arrayList.
        val arrayList = this.arrayList.takeIf { it.isNotEmpty() } ?: return
        val currentTab = homeSelectedTab
        // Uses tab_layout when its selection matches homeSelectedTab, otherwise tab_layout2, so
        // the pick lands on a bar that is in step.
        val targetLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
            .takeIf { it.selectedTabPosition == currentTab }
            ?: requireView().findViewById<TabLayout>(R.id.tab_layout2)

        TabWindow(mActivity, arrayList).apply {
            // Opens at view_top with the current tab marked. Choosing an entry selects that tab in
            // the bar holding the current selection, which syncs the other bar and reloads the list.
            show(requireView().findViewById(R.id.view_top), currentTab){
                // getTabAt returns null for an out-of-range index, and then nothing is selected.
                targetLayout.getTabAt(it)?.select()
            }
        }

    }

    private fun addTabListener(tabLayout: TabLayout) {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                // setScrollPosition moves the other bar's indicator without selecting a tab there,
                // so its listener does not fire and only one request goes out per choice.
                homeSelectedTab = tab.position
                if (tabLayout == requireView().findViewById<TabLayout>(R.id.tab_layout)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout2)
                        .setScrollPosition(tab.position, 0f, true)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout)
                        .setScrollPosition(tab.position, 0f, true)
                }
                // The loading dialog is closed by the communityList observer when the result
                // arrives.
                showLoadingDialog()
                viewModel.getData(
                    true,
                    if (tab.tag is Int) tab.tag as Int else 0
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    private fun observeData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Passes false, unlike a tab selection, which passes true for a fresh first page.
                viewModel.getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh reruns the whole home load, which also rebuilds the tabs.
                initData()
            }
        })

        viewModel.communityList.observeCatch(this){
            dismissLoadingDialog()
            // The whole result goes to loadFinish to end the pending refresh or load-more state,
            // even when it carries no list.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(it)
            it.data?.data?.also { list ->
                if (it.isRefresh) {
                    // A refresh replaces the list; any other result is appended to it.
                    communityListAdapter.setNewInstance(list)
                } else {
                    communityListAdapter.addData(list)
                }
            }

        }

        // Posted so the colour is applied after the layout has been attached.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).post {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                ?.setPrimaryColorsId(R.color.transparent)
        }

    }

    /**
     * Holds the tab entries in tab-position order, and showTopDialog reads them in that order.
     * initData clears and refills it on every load.
     */
    val arrayList = ArrayList<CommunityTabBean>()

    /**
     * Shared position of the selected tab across both bars; showTopDialog uses it to mark the
     * current entry.
     */
    private var homeSelectedTab = 0

    override fun initData() {
        // Runs the request in a coroutine. A failure goes to the data callback and shows its msg,
        // and a null result skips the rest.
        launchCatch {
            HttpManager.getDefaultService().getHomeData()
                .data {
                    toastMessage(it.msg)
                }?.also {
                    requireView().findViewById<ImageView>(R.id.iv_bg).loadImage(it.homeimg)

                    // Each grid and the banner is replaced outright, never merged.
                    typ1Adapter.setNewInstance(it.icon)
                    typ3Adapter.setNewInstance(it.adone)
                    typ2Adapter.setNewInstance(it.baike)
                    bannerManager.setNewInstance(it.banner)

                    // A null or empty message list hides the strip and leaves the marquee stopped.
                    val isEmpty = it.message == null || it.message.isEmpty()
                    requireView().findViewById<LinearLayout>(R.id.layout_deng)
                        .visibility = if (isEmpty) View.GONE else View.VISIBLE
                    if (!isEmpty) {
                        marqueeView?.startWithList(it.message)
                    }

                    // Both bars are emptied before the tab list is rebuilt. Adding a tab to an
                    // empty TabLayout selects it, which runs the listener and loads the list for
                    // that first tab.
                    requireView().findViewById<TabLayout>(R.id.tab_layout).removeAllTabs()
                    requireView().findViewById<TabLayout>(R.id.tab_layout2).removeAllTabs()

                    arrayList.clear()

                    // The fixed entry with id -1 always comes first, so server tabs start at
                    // position 1.
                    arrayList.add(CommunityTabBean(-1, "文章精选"))
                    arrayList.addAll(it.newsad)

                    // Each entry gets its own tab in each bar, with its name as text and its id as
                    // the tag the listener reads.
                    arrayList.forEach { item ->
                        requireView().findViewById<TabLayout>(R.id.tab_layout)
                            .addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab()
                                .apply {
                                    text = item.name
                                    tag = item.id
                                })
                        requireView().findViewById<TabLayout>(R.id.tab_layout2)
                            .addTab(
                                requireView().findViewById<TabLayout>(R.id.tab_layout2).newTab().apply {
                                    text = item.name
                                    tag = item.id
                                }
                            )
                    }

                    //弹窗
                    it.home_dialog.firstOrNull()?.also { dialogBean ->
                        PinDialog(dialogBean)
                            .show(childFragmentManager)
                    }
                }
        }

    }

    /**
     * The marquee only flips between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        marqueeView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        marqueeView?.stopFlipping()
    }

    /**
     * The grids use 4, 5 and 2 columns; the community list is a plain vertical list.
     */
    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_1).apply {
            typ1Adapter = Typ1Adapter()
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = typ1Adapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_2).apply {
            typ2Adapter = Typ2Adapter()
            layoutManager = GridLayoutManager(mContext, 5)
            adapter = typ2Adapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_3).apply {
            typ3Adapter = Typ3Adapter()
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = typ3Adapter
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            communityListAdapter = HomeListAdapter()
            layoutManager = LinearLayoutManager(mContext)
            adapter = communityListAdapter

        }
        // Shows the default empty view while the list has no items.
        communityListAdapter.setDefaultEmptyView()
        typ1Adapter.setOnItemClickListener { _, _, position ->
            itemClick(typ1Adapter.getItem(position))
        }
        typ2Adapter.setOnItemClickListener { _, _, position ->
            itemClick(typ2Adapter.getItem(position))
        }
        typ3Adapter.setOnItemClickListener { _, _, position ->
            itemClick(typ3Adapter.getItem(position))
        }
        communityListAdapter.setOnItemClickListener { _, _, position ->
            val item = communityListAdapter.getItem(position)
            // Opens the detail screen with the community id as a string and the item's content as
            // its title.
            startDialogActivity("资讯详情") {
                it.putExtra("id", item.community_id.toString())
                it.putExtra("title", item.content)
            }
        }


    }

    /**
     * Shared by all three grids; each item is handed to BannerHelper, as in the marquee click.
     */
    private fun itemClick(banner: HomeTypeBean) {
        BannerHelper.startNewActivity(mActivity as AppCompatActivity, banner)
    }

    /**
     * initComponents and every other method here assume this layout, since they look up all their
     * views by id.
     */
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_home
    }

}
