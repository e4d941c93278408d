/*
 * Shows one filtered list of orders, paging data from OrderViewModel into OrderListAdapter and
 * acting on each row's buttons. Pull-to-refresh, load-more and every resume call getData, and the
 * pageBean observer set up in initComponents writes each page into the adapter. Row buttons reach
 * clickBtn through the adapter's btnClickListener, keyed by an action string. The pay action
 * shares the dialog and isShouldInitData fields with a payResult observer, and orderType must be
 * set before initComponents, which copies it into the view model.
 */
package com.ant.module.order.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.module.aftersale.avtivity.LogisticsInfoActivity
import com.ant.module.dialog.PayCheckDialog
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.order.activity.MyOrderActivity
import com.ant.module.order.activity.OrderDetailActivity
import com.ant.module.order.adapter.OrderListAdapter
import com.ant.module.order.viewmodel.OrderViewModel
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.startNewActivity
import com.ant.utils.toastMessage
import com.ant.views.setDefaultEmptyView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext

class MyOrderFragment : BaseFragment() {
    /**
     * Copied into viewModel.itemType only once, in initComponents, so later changes don't reach
     * the view model; the cancel action also compares it with "all".
     */
    var orderType: String = ""
    /**
     * Set true only after the payResult observer is attached, so a result replayed at attach time
     * reloads only if an earlier dialog left the flag true; the observer clears it, giving one
     * reload per payment.
     */
    var isShouldInitData = false

    lateinit var viewModel: OrderViewModel

    /**
     * Kept in a field so the payResult observer dismisses whichever dialog is current when a
     * result arrives.
     */
    var dialog: PayCheckDialog? = null
    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, such as returning from the detail or logistics
        // screens started from this list.
        viewModel.getData(true)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setBackground(null)
        viewModel = this.getViewModel(OrderViewModel::class.java).apply {
            itemType = orderType
        }

        viewModel.run {
            pageBean.observeCatch(this@MyOrderFragment) {
                val myRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                // The page goes to loadFinish first, so the refresh layout is updated even when
                // the page has no data.
                myRefreshLayout.loadFinish(it)
                it.data?.data?.let { data ->
                    if (it.isRefresh) {
                        madapter.setNewInstance(data)
                        requireView().findViewById<SwipeRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                    } else madapter.addData(data)
                }
            }
        }
    }

    fun loadData() {
        viewModel.getData(true)
    }

    override fun initData() {
    }

    lateinit var madapter: OrderListAdapter
    override fun initRecyclerView() {
        super.initRecyclerView()
        madapter = OrderListAdapter(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.getData(true)
            }
        })
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recycler_view)
        recyclerView.run {
            adapter = madapter
            layoutManager = LinearLayoutManager(mContext)
        }
        madapter.setDefaultEmptyView(R.mipmap.ic_em_dingdan, "还没有订单信息哦~")
        madapter.run {
            // Each row button passes its holder and action string here.
            btnClickListener = { holder, s ->
                clickBtn(holder, s)
            }
            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // Any child-view click on a row opens that row's order detail by id.
                    OrderDetailActivity.startOrderDetail(mActivity, madapter.getItem(i).id.toString())
                }
            })
        }
    }

    fun clickBtn(baseViewHolder: BaseViewHolder, str: String?) {
        // The position is read at click time, so it matches the row as currently listed.
        val orderBean = madapter.getItem(baseViewHolder.adapterPosition)
        when (str) {
            //物流信息
            "express" -> startNewActivity(LogisticsInfoActivity::class.java) {
                it.putExtra("orderId", orderBean.id.toString())
            }

            //评价
            "comment" -> {

            }
            //售后信息
            "aftersale", "aftersale_info" -> {

            }
            //删除按钮
            "delete" -> {
                // The row is removed at once, without waiting on the delete request; orderBean was
                // taken before removal, so the id is still valid.
                madapter.removeAt(baseViewHolder.adapterPosition)
                viewModel.deleteOrder(orderBean.id.toString())
            }
            "pay" -> {
                MyOrderActivity.orderId = orderBean.id.toString()
                MyOrderActivity.orderId = orderBean.id.toString()
                // Observed before the new dialog is made: the result an earlier payment left in the
                // LiveData comes back at once and lands on the old dialog, not on this one.
                val payViewModel = mActivity.getViewModel(PayViewModel::class.java)
                // Clearing earlier observers keeps repeated pay taps from stacking callbacks,
                // leaving one per tap.
                payViewModel.payResult.removeObservers(this)
                payViewModel.payResult.observeCatch(this) {
                    dialog?.dismiss()
                    logcat("支付回调----------->${orderType}")
                    if (isShouldInitData){
                        isShouldInitData = false
                        loadData()
                    }
                }
                payViewModel.getPayType()
                dialog = PayCheckDialog.newPayCheckDialog(orderBean.total_fee, orderBean.out_trade_no) {

                }
                isShouldInitData = true
                dialog?.show(childFragmentManager)
            }

            "cancel" -> {
                GlobalScope.launchCatch {
                    // A null result ends the action with the list unchanged.
                    val result = viewModel.cancelOrder(orderBean.id.toString()) ?: return@launchCatch
                    withContext(Dispatchers.Main) {
                        // The position is looked up again because rows may shift while the request
                        // runs; if a row above was deleted meanwhile, an item once at 3 is now
                        // found at 2.
                        val position = madapter.data.indexOf(orderBean)
                        if (position < 0) return@withContext
                        // In the "all" list the row is replaced with the returned order; in any
                        // other list it is removed.
                        if (orderType == "all")
                            madapter.setData(position, result)
                        else madapter.removeAt(position)
                    }
                    logcat("结果返回----》${result}")
                }
            }

            //跳转拼团
            "groupon" -> {
                // A missing ext_arr gives a null id, which is treated like an empty one: a toast
                // and no screen.
                val id = orderBean.ext_arr?.let { it.groupon_id.toString() }
                if (id.isNullOrEmpty()) {
                    toastMessage("数据获取失败")
                    return
                }
                startDialogActivity(
                    "拼团详情",
                ) {
                    it.putExtra(
                        "id", id
                    )
                }
            }
        }
    }

    override fun getMainContentViewId(): Int = R.layout.fragment_music_collect

    override fun onStart() {
        super.onStart()
        logcat("msg----------------------onStart")
    }

    override fun onStop() {
        super.onStop()
        logcat("msg----------------------onStop")
    }
}
