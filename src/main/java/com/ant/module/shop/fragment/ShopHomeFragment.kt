/*
 * Shows one product category as a two-column grid with pull-to-refresh and load-more, driven by
 * ShopListViewModel. The category bean travels as JSON in the fragment arguments, is read lazily
 * and handed to the view model. initData asks for either the banner or the first page of products.
 * Results come back through mutableLiveData and either replace or extend the adapter's data, while
 * isShowDialog shows and hides the loading dialog. Only the "首页" tab gets a header view, and the
 * grid decoration's itemHead must match that choice.
 */
package com.ant.module.shop.fragment

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.home.fragment.GriItemDecoration
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.adapter.ShopListAdapter
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.module.shop.viewmodel.HomeTopHelper
import com.ant.module.shop.viewmodel.ShopListViewModel
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.views.setDefaultEmptyView
import com.ant.views.setItemDataClickListener
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 商品父页面
 */
class ShopHomeFragment() : BaseFragment() {
    /**
     * Secondary constructor for code that builds the page itself; the no-argument primary
     * constructor stays so the system can re-create the fragment from its arguments.
     */
    constructor(shopItemTypeBean: ShopItemTypeBean) : this() {
        arguments = bundleOf("shopItemTypeBean" to Gson().toJson(shopItemTypeBean))
    }

    /** Kept in the arguments, so a page the system re-creates keeps its type. */
    val shopItemTypeBean by lazy { Gson().fromJson(requireArguments().getString("shopItemTypeBean"), ShopItemTypeBean::class.java) }

    val viewModel: ShopListViewModel by lazy {
        getViewModel(ShopListViewModel::class.java)
    }

    //首页头部辅助
    private val homeTopHelper: HomeTopHelper by lazy {
        // The flag passed here is the test id == "0", not the name test used for the header and
        // decoration.
        HomeTopHelper(mActivity, viewModel, shopItemTypeBean.id == "0")
    }

    /**
     * The header is added only for the tab named "首页"; the itemHead set below must use the same test so
     * the grid decoration counts it.
     */
    private val shopListAdapter: ShopListAdapter by lazy {
        ShopListAdapter().apply {
            if (shopItemTypeBean.name == "首页") {
                addHeaderView(homeTopHelper.rootView)
            }
        }
    }

    override fun getMainContentViewId() = R.layout.activity_shop_home

    override fun initData() {
        showLoadingDialog()
        // The home tab starts with the banner request, while other tabs load their list straight
        // away.
        if (shopItemTypeBean.name == "首页") {
            viewModel.getBanner()
        } else {
            //非首页直接加载商品列表
            viewModel.getShopList(true)
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Gives the shared view model this page's category before the observers below are
        // attached.
        viewModel.shopItemTypeBean = shopItemTypeBean
        viewModel.isShowDialog.observeCatch(this) { check ->
            if (check) {
                // A page that is not resumed shows no dialog, but dismissal always runs.
                if (isResumed) {
                    showLoadingDialog()
                }
            } else {
                dismissLoadingDialog()
            }
        }
        // Observed with viewLifecycleOwner, so list updates stop when the view is destroyed. The
        // dialog flag above is tied to the fragment itself.
        viewModel.mutableLiveData.observeCatch(viewLifecycleOwner) { mutableLiveData ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
                // The refresh layout is updated from every result, even one that carries no list.
                loadFinish(mutableLiveData)
            }
            // A null list leaves the adapter unchanged. isRefresh true replaces the whole list and
            // false appends a further page.
            mutableLiveData.data?.data?.let { list ->
                if (mutableLiveData.isRefresh) {
                    shopListAdapter.setNewInstance(list)
                } else {
                    shopListAdapter.addData(list)
                }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        shopListAdapter.setItemDataClickListener {
            // Opens the detail screen for the clicked item's id.
            ShopDetailActivity.start(mActivity as Context, it.id)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = shopListAdapter
            val decoration = GriItemDecoration()
            // Tells the decoration that one leading position is the header, so spacing starts
            // after it. It must stay in step with the adapter's header test.
            decoration.itemHead = (
                if (shopItemTypeBean.name == "首页") {
                    1
                } else {
                    0
                }
            )
            addItemDecoration(decoration)
        }
        shopListAdapter.setDefaultEmptyView(R.mipmap.ic_em_shang, "还没有商品哦~")
        // Keeps the header visible when the list is empty and the empty view is shown.
        shopListAdapter.headerWithEmptyEnable = true
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel.getShopList(false)
                }

                // A refresh reloads page one and requests the banner on every tab, not only the
                // home tab.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.getShopList(true)
                    viewModel.getBanner()
                }

            })
        }
    }

}
