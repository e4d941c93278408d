/*
 * Shows the user's collected music as a paged, pull-to-refresh list whose rows can be swiped to
 * delete. initRecyclerView creates the view model, observes its communityList results and feeds
 * them into musicListAdapter, so it must run before initData, which reads the lateinit viewModel.
 * Tapping a row hands the adapter's whole list to MusicPlayerManager and opens a detail screen.
 * Tapping the swipe menu goes through addColoct, which sends a request and drops the row only when
 * the response status is 0. One adapter instance is shared by the observer, the click listener and
 * both menu lambdas.
 */
package com.ant.module.mine.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.AntBaseActivity
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.login.activity.LoginActivity
import com.ant.module.mine.viewmodel.MusicColloctVuewModel
import com.ant.module.music.activity.MusicDetailActivity
import com.ant.module.music.activity.PhoneMusicDetailActivity
import com.ant.module.music.adapter.MusicListAdapter
import com.ant.module.music.bean.MusicListBean
import com.ant.module.music.bean.MusicTypeBean
import com.ant.module.music.viewmodel.MusicViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.getDpf
import com.ant.utils.loadFinish
import com.ant.utils.startNewActivity
import com.ant.utils.toastMessage
import com.ant.views.setDefaultEmptyView
import com.music.player.lib.manager.MusicPlayerManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class MusicCollectFragment :BaseFragment() {

    /**
     * Assigned in initRecyclerView; any read before that, such as initData running first, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MusicColloctVuewModel

    override fun initData() {
        // Requests the first page (true means refresh); the list shows the collected tracks only.
        viewModel.getData(true)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Both menu properties are built when the fragment is constructed, so they are ready here;
        // they read musicListAdapter only when invoked, which is why its later declaration does no
        // harm.
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler_view).run {
            setSwipeMenuCreator(mSwipeMenuCreator)
            setOnItemMenuClickListener(mItemMenuClickListener)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        viewModel = getViewModel(MusicColloctVuewModel::class.java)
        viewModel.communityList.observeCatch(this){
            // Every emission ends the refresh or load-more state first, even one whose data turns
            // out null.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(it)

            // For example, a refresh with 10 rows replaces the list with those 10, and a later
            // load-more of 10 appends them to give 20; if either data level is null the list stays
            // as it was.
            it.data?.data?.let { list ->
                if (it.isRefresh) {
                    musicListAdapter.setNewInstance(list)
                } else {
                    musicListAdapter.addData(list)
                }
            }
        }

        // Pulling down asks for the first page again (true); pulling up asks for the next one
        // (false).
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.getData(true)
            }
        })
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler_view).run {

            val mLayoutManager = LinearLayoutManager(mContext)
            adapter =  musicListAdapter
            layoutManager =  mLayoutManager
            // Shown while the adapter holds no rows; the text reads "no collections yet".
            musicListAdapter.setDefaultEmptyView(R.mipmap.ic_em_shoucang,"还没有收藏哦~")
        }

        // The player receives the whole current list plus the tapped index; the shared
        // MusicViewModel.musicTypeBean is set, labelled "my collection", before the detail screen
        // opens.
        musicListAdapter.setOnItemClickListener{ adapter, view, position ->
            MusicPlayerManager.getInstance().startPlayMusic(musicListAdapter.data,position)
            MusicViewModel.musicTypeBean = MusicTypeBean("","","","我的收藏",0)
            // On a phone PhoneMusicDetailActivity opens; otherwise the detail screen starts
            // through MusicDetailActivity, with mActivity cast to AntBaseActivity.
            if(AppConfig.isPhone()){
                mActivity.startNewActivity(PhoneMusicDetailActivity::class.java)
            }else{
                MusicDetailActivity.startMusicDetail(mActivity as AntBaseActivity)
            }

        }


    }

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    var mItemMenuClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        // 先关闭菜单。
        menuBridge.closeMenu()
        // The item at the tapped row.
        val item = musicListAdapter.getItem(adapterPosition)
        // The row goes once the server has removed it (see addColoct).
        addColoct(item)
    }

    /**
     * RecyclerView的Item的Menu创建器。
     */
    val mSwipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
        if (swipeRightMenu == null) {
            // Without a right-side menu no delete item is added.
            return@SwipeMenuCreator
        }


        val deleteItem = SwipeMenuItem(mContext).apply {
            setText("删除")
            // The width is getDpf(55) truncated to an Int; the height fills the row.
            setWidth(getDpf(55).toInt())
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            setBackground(R.color.color_font_yellow_default)
            setTextColorResource(R.color.color_white)
        }
        swipeRightMenu.addMenuItem(deleteItem) // 添加菜单到右侧。
    }

    /**
     * A logged-out user is sent to LoginActivity, no request is made and the row stays.
     */
    fun addColoct(item:MusicListBean){
        if(!UserHelper.isLogin()){
            startNewActivity(LoginActivity::class.java)
            return
        }

        launchCatch {
             // The audioId is sent as a string; the lambda given to data toasts the response msg,
             // or 删除失败 ("delete failed") when msg is null.
             val data =  HttpManager.getDefaultService().collect(item.audioId.toString(),3)
                 .data {
                     toastMessage(it.msg ?: "删除失败")
                 }
             // Status 0: the server no longer holds it as collected.
             if (data?.status == 0) musicListAdapter.remove(item)

        }

    }

    /**
     * Created once per fragment and never replaced, so every listener and the observer work on the
     * same list.
     */
    var musicListAdapter = MusicListAdapter()

    /**
     * The layout must contain refresh_layout and recycler_view, which this fragment looks up by
     * id.
     */
    override fun getMainContentViewId(): Int {
       return R.layout.fragment_music_collect
    }

}
