/*
 * Shows a pull-to-refresh, paged list of orders from AfterModel, filtered by orderType, with
 * cancel and delete actions on each row. initRecyclerView creates madapter and wires refresh to
 * getData(true) and load-more to getData(false); initComponents creates the view model and
 * observes pageBean. A refresh result replaces the list and scrolls to the top, while any other
 * result is appended. viewModel and madapter are lateinit, so onResume and the observer need both
 * already assigned.
 */
package com.ant.module.aftersale.fragment

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.module.aftersale.adapter.AfrtertListAdapter
import com.ant.module.aftersale.viewmoel.AfterModel
import com.ant.module.dialog.PayCheckDialog
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.order.activity.OrderDetailActivity
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.views.setDefaultEmptyView
import com.ant.views.setItemDataClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext

import com.ant.demo.R

class AfterFragment : BaseFragment() {
    /**
     * Copied into viewModel.itemType only once, so it must be set before initComponents runs; it
     * is also compared with "all" when an order is cancelled.
     */
    var orderType: String = ""
    var dialog: PayCheckDialog? = null

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, as well as on pull-to-refresh.
        viewModel.getData(true)
    }

    var isShouldInitData = false
    lateinit var madapter: AfrtertListAdapter

    override fun initData() {
    }

    lateinit var viewModel: AfterModel

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).background = null
        viewModel = getViewModel(this, AfterModel::class.java)
        // Later changes to orderType do not reach the view model.
        viewModel.itemType = orderType
        viewModel.pageBean.observeCatch(this
        ) {
            // The whole page result is handed over, even when its data is null.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(it)
            // A null inner list leaves the adapter unchanged.
            it.data?.data?.run {
                if (it.isRefresh) {
                    madapter.setNewInstance(this)
                    requireView().findViewById<SwipeRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                } else {
                    madapter.addData(this)
                }
            }
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_music_collect
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        madapter = AfrtertListAdapter()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.getData(true)
            }
        })
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler_view).run {
            adapter = madapter
            setLayoutManager(LinearLayoutManager(mContext))
            madapter.setDefaultEmptyView(R.mipmap.ic_em_dingdan, "还没有订单哦~")
        }
        madapter.setItemDataClickListener {
            // Passes the row's id as a string in the "ordertId" extra.
            startDialogActivity(this, "售后详情") { intent ->
                intent.putExtra("ordertId", "${it.id}")
            }
        }
        madapter.btnClickListener = { helper: BaseViewHolder, action: String ->
            clickBtn(helper, action)
        }

        // Any child view click opens the order detail for row i, whatever view was tapped.
        madapter.setOnItemChildClickListener { adapter, view, i ->
            OrderDetailActivity.startOrderDetail(mActivity as Context, "${madapter.getItem(i).id}")
        }
    }

    fun clickBtn(helper: BaseViewHolder, action: String?) {
        val item = madapter.getItem(helper.adapterPosition)
        when (action) {
            "pay" -> {//去支付
            }
            "cancel" -> {//取消
                // Runs on GlobalScope, so the request outlives the fragment; the list is changed
                // only on the main thread.
                GlobalScope.launchCatch {
                    val result = viewModel.cancelOrder("${item.id}")
                    if (result != null) {
                        withContext(Dispatchers.Main) {
                            // Looks the row up again by item, because the list may have been
                            // refreshed while the request ran; indexOf gives -1 if the row is
                            // gone.
                            val position = madapter.data.indexOf(item)
                            if (position < 0) {
                                // The order is no longer in the list, so nothing is changed.
                            } else if (orderType == "all") {
                                // In the "all" list the cancelled order stays, replaced by the
                                // returned result; in any other list it is removed, e.g. row 3 in
                                // a filtered list disappears.
                                madapter.setData(position, result)
                            } else {
                                madapter.removeAt(position)
                            }
                            logcat("结果返回----》$result")
                        }
                    }
                }
            }
            "aftersale_info" -> {
            }
            "delete" -> {//删除
                // The row is removed locally before deleteOrder is called, and the request's
                // result is not awaited.
                madapter.removeAt(helper.adapterPosition)
                viewModel.deleteOrder("${item.id}")
            }
        }
    }
}
