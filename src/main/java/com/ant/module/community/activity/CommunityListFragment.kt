/*
 * Shows a paged list of community posts in one of three modes, chosen by pageType before
 * initComponents runs: the full list with category tabs, saved posts, or the user's own posts.
 * Category tabs, the tab popup and pull-to-refresh all call CommunityViewModel.getData. Results
 * come back through the communityList LiveData, whose observer either replaces or extends the list
 * adapter. A companion LiveData lets any screen publish a collect change, and every live instance
 * applies it to the matching post.
 */
package com.ant.module.community.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.community.adapter.CommunityTabAdapter
import com.ant.module.community.adapter.ZixunListAdapter
import com.ant.module.community.bean.CommunityListBaseBean
import com.ant.module.community.bean.CommunityTabBean
import com.ant.module.community.viewmodel.CommunityViewModel
import com.ant.module.login.activity.LoginActivity
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.shop.dialog.TabWindow
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.views.baseAdapter.setItemClickListener
import com.ant.views.setDefaultEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CommunityListFragment : BaseFragment() {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance of this fragment. LiveData
         * replays its last value to new observers, so it is cleared in onDestroy.
         */
        private val isCollect = MutableLiveData<CommunityListBaseBean?>()
        fun isCollect() = isCollect
    }

    /**
     * Set from pageType in initComponents: mode 1 gives 2 on phones and 4 otherwise; modes 2 and 3
     * give 2; any other mode keeps 4.
     */
    private var item = 4
    var pageType = 1    // 1: 社区列表， 2: 我的收藏， 3：我的发布
    /**
     * Created with the fragment, but its click lambda reads viewModel only when a tab is tapped,
     * after initComponents has assigned it.
     */
    var tabAdapter : CommunityTabAdapter = CommunityTabAdapter(false).apply {
        setItemClickListener { position ->
            if (itemCheckPosition == position){
                return@setItemClickListener
            }
            notifyDataSetChanged(position)
            showLoadingDialog()
            // Reloads from the first page, filtered by the tapped tab's id.
            viewModel.getData(true,getItem(position).id)
        }
    }

    override fun getMainContentViewId() = R.layout.frag_community_list

    lateinit var viewModel: CommunityViewModel
    lateinit var communityListAdapter: ZixunListAdapter

    override fun initData() {
        launchCatch {
            // 获取社区分类
            HttpManager.getDefaultService().getCommunityType().data {
            }?.apply {
                // Puts a local "全部" tab with id 0 at the front of the categories returned by the
                // server, so the full list is always the first choice.
                add(0,CommunityTabBean(0,"全部",0,0))
                tabAdapter.setNewInstance(this)
            }
        }
        showLoadingDialog()
        // viewModel must already be set by initComponents; otherwise the lateinit access throws.
        viewModel.getData(true)
    }

    override fun onDestroy() {
        // Setting null here clears the shared value for all instances; the observer below ignores
        // null.
        isCollect().value = null
        super.onDestroy()
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        item = when(pageType){
            1 ->{
                if (AppConfig.isPhone()){
                    2
                }else{
                    4
                }
            }
            2 ->{
                2
            }
            3 ->{
                2
            }
            else ->{
                item
            }
        }
        // 屏蔽按钮
        if (pageType == 1){
            requireView().findViewById<View>(R.id.toolBar).visibility = View.GONE
            if (AppConfig.isPhone() && mActivity is MainActivity){
                // On phones, when hosted by MainActivity, the back button inside the toolbar is
                // also hidden.
                requireView().findViewById<View>(R.id.toolBar).findViewById<FrameLayout>(R.id.iv_back).visibility = View.GONE
            }
        }else if (pageType == 2){
            requireView().findViewById<ImageView>(R.id.iv_release).visibility = View.GONE
            requireView().findViewById<View>(R.id.toolBar).visibility = View.GONE
        }else if (pageType ==3){
            requireView().findViewById<ImageView>(R.id.iv_release).visibility = View.GONE
            // Mode 3 keeps the toolbar and binds it to this fragment with the title "我的发布".
            requireView().findViewById<View>(R.id.toolBar).bindActivity(this,"我的发布")
        }
        requireView().findViewById<LinearLayout>(R.id.layout_tab).visibility = if (pageType == 1){
            View.VISIBLE
        }else{
            View.GONE
        }

        // viewModel回掉
        viewModel = getViewModel(CommunityViewModel::class.java).also {
            it.pageType = pageType
        }
        // Each result ends the refresh or load-more state and closes the loading dialog. It then
        // replaces the list when isRefresh is set, or appends the new page otherwise. A null page
        // or list leaves the adapter unchanged.
        viewModel.communityList.observeCatch(this) { pageBean ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(pageBean)
            dismissLoadingDialog()
            pageBean.data?.let { communityBean ->
                communityBean.data?.let { list ->
                    if (pageBean.isRefresh) {
                        communityListAdapter.setNewInstance(list)
                    } else {
                        communityListAdapter.addData(list)
                    }
                }
            }
        }
        // Finds posts whose community_id matches the published bean and copies its is_collect
        // flag. The count goes up when the flag is 1 and down otherwise, never below zero: a count
        // of 0 that is uncollected becomes -1 and is reset to 0.
        isCollect().observeCatch(this) {
            it?.let { collectBean ->
                communityListAdapter.data.forEachIndexed { index, bean ->
                    if (collectBean.community_id == bean.community_id) {
                        bean.is_collect = collectBean.is_collect
                        if (collectBean.is_collect == 1){
                            bean.collect_total ++
                        }else{
                            bean.collect_total --
                            if (bean.collect_total < 0){
                                bean.collect_total = 0
                            }
                        }
                        communityListAdapter.notifyItemChanged(index)
                        communityListAdapter.notifyItemChanged(index)
                    }
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_release).setClickListener {
            // Guests are sent to login instead of the publish dialog.
            if (!UserHelper.isLogin()){
                startNewActivity(LoginActivity::class.java)
                return@setClickListener
            }
            startDialogActivity("发布动态")
        }

        requireView().findViewById<ImageView>(R.id.iv_tab).setClickListener {
            val list = tabAdapter.data
            // Does nothing until the categories have loaded.
            if (list.isNullOrEmpty()) return@setClickListener
            TabWindow(mActivity,list).show(requireView().findViewById(R.id.toolBar),tabAdapter.itemCheckPosition) { position ->
                tabAdapter.notifyDataSetChanged(position)
                showLoadingDialog()
                viewModel.getData(true,tabAdapter.getItem(position).id)
                // After a choice in the popup, the tab strip scrolls so the chosen tab is in view.
                requireView().findViewById<RecyclerView>(R.id.rv_tab).smoothScrollToPosition(position)
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val rv = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // 设置Adapter
        communityListAdapter = ZixunListAdapter()
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = communityListAdapter
        // The empty-state image and text depend on the mode: saved posts, own posts, or the
        // default for the full list.
        when(pageType) {
            2 -> {
                communityListAdapter.setDefaultEmptyView(R.mipmap.ic_em_shoucang,"还没有收藏哦~")
            }
            3 -> {
                communityListAdapter.setDefaultEmptyView(R.mipmap.ic_em_wenzhang,"快去发布文章吧~")
            }
            else -> {
                communityListAdapter.setDefaultEmptyView()
            }
        }
        //设置item点击事件
        communityListAdapter.setOnItemClickListener { _, _, position ->
            val item = communityListAdapter.getItem(position)
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","资讯详情")
                // The post id is sent as a string extra, along with the title, to the detail
                // dialog screen.
                it.putExtra("id",item.community_id.toString())
                it.putExtra("title",item.title)
            }
        }

        // 设置tab适配器
        requireView().findViewById<RecyclerView>(R.id.rv_tab).apply {
            adapter = tabAdapter
            layoutManager = LinearLayoutManager(mContext).apply {
                orientation = RecyclerView.HORIZONTAL
            }
        }

        // 下拉刷新与加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the next page without passing a tab id.
                viewModel.getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh reloads the first page, also without a tab id.
                viewModel.getData(true)
            }
        })
    }
}
