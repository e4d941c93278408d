/*
 * Shows a goods detail's parameters as a vertical list, using a ShopDetailViewModel obtained with
 * the hosting activity. The RecyclerView gets the adapter and a default empty view, and each
 * goodsDetailBean value the model emits fills the list.
 */
package com.ant.module.shop.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.shop.adapter.GoodsParmsAdapter
import com.ant.module.shop.viewmodel.ShopDetailViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.views.setDefaultEmptyView

class GoodsParmsFragment : BaseFragment() {

    val viewModel by lazy { getViewModel(mActivity, ShopDetailViewModel::class.java) }

    val goodsBannerAdapter by lazy { GoodsParmsAdapter() }

    override fun initComponents(savedInstanceState: Bundle?) {

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = goodsBannerAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        goodsBannerAdapter.setDefaultEmptyView()
    }

    override fun initData() {
        viewModel.goodsDetailBean.observeCatch(this) {
            // Each emission replaces the adapter's whole data set with params rather than
            // appending, so the list always mirrors the latest goods detail.
            goodsBannerAdapter.setNewInstance(it.params)
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_goods_parms
    }

}
