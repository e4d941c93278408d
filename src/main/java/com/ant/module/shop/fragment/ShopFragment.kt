/*
 * Shows goods in a two-column grid, and the isCollectt flag chooses between two modes. In collect
 * mode the toolbar is shown, refresh and load-more are enabled, and data comes through getData.
 * Otherwise the toolbar is hidden, refresh is disabled, and the adapter simply shows whatever list
 * holds when initData runs. Item taps open ShopDetailActivity with the item's id in both modes.
 */
package com.ant.module.shop.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.module.home.fragment.GriItemDecoration
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.adapter.ShopListAdapter
import com.ant.module.shop.bean.ShopListBean
import com.ant.utils.bindActivity
import com.ant.views.setDefaultEmptyView
import com.ant.views.setItemDataClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.os.Bundle

class ShopFragment : BaseFragment() {
    /**
     * Created when the fragment is constructed, so it exists before any of the init methods run.
     */
    private val shopListAdapter = ShopListAdapter()
    /**
     * Read in initComponents and initData, so it must be set before those run for the chosen mode
     * to take effect.
     */
    var isCollectt = false
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_goods_list
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        if (isCollectt){
            requireView().findViewById<View>(R.id.toolBar).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.toolBar).bindActivity(mActivity,"商品收藏")
            // Collect mode lets the user refresh and page through results with the listener
            // attached in initRecyclerView.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        }else{
            requireView().findViewById<View>(R.id.toolBar).visibility = View.GONE
            // Embedded mode keeps over-scroll drag while disabling refresh and load-more, so the
            // refresh listener never fires in this mode.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableOverScrollDrag(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        shopListAdapter.setItemDataClickListener { data ->
            ShopDetailActivity.start(mActivity,data.id)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            // Two columns per row; the decoration below adds spacing between the grid cells.
            layoutManager = GridLayoutManager(mContext,2)
            adapter = shopListAdapter
            addItemDecoration(GriItemDecoration().apply { itemHead = 0 })
        }
        shopListAdapter.setDefaultEmptyView(R.mipmap.ic_em_shang,"还没有商品哦~")
        // The listener is attached in both modes, but it only receives gestures when
        // initComponents has enabled them.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(false)
            }
        })
    }

    override fun initData() {
        if (isCollectt){
            getData(true)
        }else{
            // Shows whatever list holds at this point; it stays empty unless it was filled before
            // initData.
            shopListAdapter.setNewInstance(list)
        }
    }

    /**
     * Source of the embedded mode's items.
     */
    var list:MutableList<ShopListBean> = arrayListOf()
    /**
     * Page counter used to work out load-more requests.
     */
    var itemPage = 1
    fun getData(iRefresh: Boolean){
        launchCatch {
            // With itemPage = 1, a load-more computes page 2 and a refresh computes page 1.
            val page = if (iRefresh) 1 else itemPage +1
        }

    }
}
