/*
 * Shows a bottom dialog listing goods from a GoodsViewModel, with pull-to-refresh and load-more.
 * initComponents gets the view model and observes its pageBean. initRecyclerView builds the
 * adapter and wires the refresh callbacks to getData. initData asks for the first page. Each tap
 * packs the item's goods fields into JSON, posts it as event 2, and then closes the dialog.
 */
package com.elvilio

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.utils.EvenBusManager
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.views.setDefaultEmptyView
import com.ant.views.setItemDataClickListener
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.elvilio.adapter.GoodsListAdapter
import com.elvilio.viewmodel.GoodsViewModel

class GoodsDialog : BaseDialog() {

    var itemClick: ((String) -> Unit)? = null

    lateinit var viewModel: GoodsViewModel
    lateinit var madapter: GoodsListAdapter
    override fun initComponents(savedInstanceState: Bundle?) {

        view.findViewById<TextView>(R.id.tv_order).text = "我的商品"

        // The view model is obtained through mActivity rather than this dialog.
        viewModel = mActivity.getViewModel(GoodsViewModel::class.java)
        viewModel.itemType = "all"

        viewModel.pageBean.observeCatch(this) {
            // loadFinish runs before the data check, so the refresh layout finishes even when the
            // page carries no list; a null list leaves the adapter untouched.
            view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(it)
            it.data?.data?.apply {
                // A refresh replaces the whole list and scrolls back to the top, while a load-more
                // page is appended below the existing items.
                if (it.isRefresh) {
                    madapter.setNewInstance(this)
                    view.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)

                } else {
                    madapter.addData(this)
                }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        madapter = GoodsListAdapter()

        val mRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)

        // Pull-down requests getData(true) and pull-up requests getData(false); the observer then
        // branches on isRefresh to replace or append.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.getData(true)

            }
        })

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = madapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        madapter.setDefaultEmptyView(R.mipmap.icon_no_collect, "暂时没有订单呀~~")

        madapter.setItemDataClickListener {

            // The map holds the id, image, price and title of the tapped item, and Gson turns it
            // into a JSON object string before it is posted under code 2.
            val mmap = HashMap<String, Any>()
            mmap["id"] = it.goods_id
            mmap["image"] = it.goods.image
            mmap["price"] = it.goods.price
            mmap["title"] = it.goods.title
            val send = Gson().toJson(mmap)
            EvenBusManager.post(2, send)

            dismiss()
        }

    }

    override fun initData() {
        // The first load is requested as a refresh, so its result replaces whatever the adapter
        // holds.
        viewModel.getData(true)
    }

    override fun getMainContentViewId(): Int {
        setShowBottom(true)
        return R.layout.dialog_brows_order
    }

}
