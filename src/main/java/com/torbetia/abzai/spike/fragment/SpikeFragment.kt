/*
 * Pages through one flash-sale group. The type key set by the host is sent with the page index to
 * the shopping service, and the returned products are shown through a SpikeListAdapter built with
 * that same key. Tapping a row opens the product detail for its id.
 */
package com.torbetia.abzai.spike.fragment

import android.os.Bundle

import com.ant.base.http.getShoppingService
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.bean.ShopListBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.setItemDataClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbetia.abzai.R
import com.torbetia.abzai.spike.adapter.SpikeListAdapter
import com.torbetia.abzai.team.fragment.RefreshBaseFragment

import retrofit2.Call

class SpikeFragment : RefreshBaseFragment<ShopListBean>() {

    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<ShopListBean>>> =
        HttpManager.getShoppingService().getSpikeList(type, index)

    /**
     * Left empty without calling super, so no base setup runs here.
     */
    override fun initComponents(savedInstanceState: Bundle?) {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<SmartRefreshLayout>(com.ant.demo.R.id.refresh_layout).setPrimaryColorsId(
            R.color.color_white,
            R.color.color_black
        )
    }

    /**
     * Built lazily, so type must already be set when the adapter is first read; a later change to
     * type does not reach it.
     */
    override val mAdapter: AppBaseAdapter<ShopListBean> by lazy {
        SpikeListAdapter(type).apply {
            setItemDataClickListener { data ->
                ShopDetailActivity.start(mActivity, data.id)
            }
        }
    }
}
