/*
 * Shows the user's favourited goods as a paged vertical list with pull-to-refresh and load-more.
 * Both gestures go through getData, which requests either page 1 or the page after itemPage from
 * shoppingService.favoriteList. It then stores the server's current page back into itemPage,
 * finishes the refresh layout, and replaces or appends the adapter data. Tapping an item opens
 * ShopDetailActivity with its goods_id. The shared layout's edit button is hidden here.
 */
package com.ant.module.shop.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.shoppingService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.adapter.GoodsCollectAdapter
import com.ant.utils.bindActivity
import com.ant.utils.loadFinish
import com.ant.views.setDefaultEmptyView
import com.ant.views.setItemDataClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ShopCoolectFragment : BaseFragment() {

    /**
     * Built lazily on first access, which happens in initRecyclerView when the adapter is
     * attached.
     */
    private val carAdapter by lazy {
        GoodsCollectAdapter()
    }
    override fun getMainContentViewId(): Int {
        return R.layout.activity_goods_collect
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(this,"商品收藏")
        // The layout has an edit action, but this screen offers no editing, so the action is
        // hidden.
        requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            adapter = carAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        // The empty view only shows when the adapter holds no items, for example after a refresh
        // returns an empty list.
        carAdapter.setDefaultEmptyView(R.mipmap.ic_em_shoucang,"还没有收藏哦~")
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(false)
            }

        })
        // Opens the detail screen using the item's goods_id.
        carAdapter.setItemDataClickListener { data ->
            ShopDetailActivity.start(mActivity,data.goods_id)
        }
    }

    override fun initData() {
        getData(true)
    }

    /**
     * Last page number reported by the server; it is shared across calls so load-more knows what
     * to request next.
     */
    var itemPage = 1
    fun getData(iRefresh: Boolean){
        launchCatch {
            // With itemPage = 3, a load-more asks for page 4 and a refresh always asks for page 1.
            val page = if (iRefresh) 1 else itemPage +1
            val result = HttpManager.shoppingService.favoriteList(page)
            val data = result.pageData()
            // Taken from the response rather than the requested number, so the next load-more
            // follows the page the server says it returned.
            itemPage = data.current_page
            // Runs before the null check below, so the refresh or load-more indicator stops even
            // when the response has no item list.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(data)
            data.data?.data?.let {
                // Replace or append is decided by the response's own page state, not by the
                // iRefresh argument.
                if (data.isRefresh()){
                    carAdapter.setNewInstance(it)
                }else{
                    carAdapter.addData(it)
                }
            }
        }
    }

}
