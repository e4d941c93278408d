/*
 * Shows the user's orders in a bottom dialog and lets them pick one to pass on. The list comes
 * from an OrderViewModel scoped to the host activity. Pull-to-refresh and load-more both call
 * getData, and the pageBean observer either replaces or appends rows. Tapping a child view of a
 * row packs that order into JSON, posts it through EvenBusManager with code 3 and closes the
 * dialog.
 */
package com.elvilio

import android.os.Bundle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.order.adapter.OrderListAdapter
import com.ant.module.order.viewmodel.OrderViewModel
import com.ant.utils.EvenBusManager
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.views.setDefaultEmptyView
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.dialog_brows_order.*

class BrowsevOrderDialog : BaseDialog() {
    var itemClick:((String)->Unit)?=null
    lateinit var madapter: OrderListAdapter
    lateinit var viewModel: OrderViewModel
    override fun initComponents(savedInstanceState: Bundle?) {
        // Scoped to the activity, so the dialog shares this view model and its paging state with
        // the rest of that activity; itemType "all" is set before the first load.
        viewModel= getViewModel(mActivity as ViewModelStoreOwner, OrderViewModel::class.java)
        viewModel.itemType="all"
        // The observer uses madapter, which is assigned only in initRecyclerView; a lateinit
        // access before that throws.
        viewModel.pageBean.observeCatch(this) {
            refresh_layout.loadFinish(it)
            it.data?.let { data ->
                data.data?.let { list ->
                    if (it.isRefresh) {
                        madapter.setNewInstance(list)
                        recycler_view.smoothScrollToPosition(0)
                    } else {
                        madapter.addData(list)
                    }
                }
            }
        }

    }

    override fun getMainContentViewId(): Int {
        setShowBottom(true)
        return R.layout.dialog_brows_order
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        madapter= OrderListAdapter(false)
        refresh_layout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.getData(true)
            }

        })
        recycler_view.adapter=madapter

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        madapter.setDefaultEmptyView(R.mipmap.ic_em_dingdan, "还没有订单信息哦~")
        madapter.setOnItemChildClickListener { adapter, view, position ->
            val item = madapter.getItem(position)
            val map= hashMapOf<String,Any?>()
            map["id"]=item.id.toString()
            map["order_sn"]=item.order_sn
            // Only the first goods line of the order is sent; an order with no lines gives a map
            // without num, title, image and price.
            item.item.firstOrNull()?.let {
                map["num"]=it.goods_num
                map["title"]=it.goods_title
                map["image"]=it.goods_image
                map["price"]=it.pay_price
            }
            map["status_name"]=item.status_name
            // Serialized with a fresh Gson instance; id goes out as a string, and the event is
            // posted with code 3.
            EvenBusManager.post(3,Gson().toJson(map))
            dismiss()
        }
    }
    override fun initData() {
        // The first load is a refresh, so its page replaces the adapter contents.
        viewModel.getData(true)
    }
}
