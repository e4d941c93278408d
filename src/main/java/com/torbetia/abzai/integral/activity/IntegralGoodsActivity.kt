/*
 * Shows points-exchange goods in a two-column grid that pages through getSoreGoodsList. Although
 * named as an activity, it is a BaseFragment. initData and pull-to-refresh both load page 1,
 * load-more asks for the page after currentPage, and each result goes first to the refresh layout
 * and then to the adapter. Tapping an item opens ShopDetailActivity in score mode.
 */
package com.torbetia.abzai.integral.activity

import android.os.Bundle
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.getShoppingService
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.home.fragment.GriItemDecoration
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.adapter.ShopListAdapter
import com.ant.module.shop.bean.ShopListBean
import com.ant.utils.bindActivity
import com.ant.utils.loadFinish
import com.ant.views.addPageData
import com.ant.views.setItemDataClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.torbetia.abzai.R

class IntegralGoodsActivity : BaseFragment() {

    private val shopListAdapter = ShopListAdapter("score")
    /**
     * Last page loaded successfully; it starts at 1, and a refresh sets it back to 1 once that
     * page arrives.
     */
    var currentPage = 1

    override fun getMainContentViewId(): Int = R.layout.activity_integral_goods

    override fun initData() {
        getData(true)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(com.ant.demo.R.id.toolBar).bindActivity(this, "积分商城")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(com.ant.demo.R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = shopListAdapter
            val decoration = GriItemDecoration()
            decoration.itemHead = 0
            addItemDecoration(decoration)
        }
        shopListAdapter.setItemDataClickListener{ data ->
            ShopDetailActivity.start(mActivity, data.id, "score")
        }
        requireView().findViewById<SmartRefreshLayout>(com.ant.demo.R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }

        })
    }

    fun getData(isFresh: Boolean) {
        // A refresh starts again at page 1; loading more asks for the next page
        var index = if(isFresh) 1 else 1 + currentPage
        launchCatch {
            val asPageData = HttpManager.getShoppingService()
                .getSoreGoodsList(index)
                .pageData()
            // currentPage moves only on success, so a failed load-more never skips a page.
            if(asPageData.isLoadSuccess) currentPage = index
            // The layout is given the outcome before the adapter receives the page data.
            requireView().findViewById<SmartRefreshLayout>(com.ant.demo.R.id.refresh_layout).loadFinish(asPageData)
            shopListAdapter.addPageData(asPageData)
        }
    }
}
