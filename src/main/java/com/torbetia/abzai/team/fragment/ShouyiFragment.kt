/*
 * Shows the commission wallet entries as a paged list built on RefreshBaseFragment. Each page is
 * fetched from the shopping service's wallet list with fixed "commission" and "all" arguments plus
 * the page number. Rows are bound by an IntegralAdapter.
 */
package com.torbetia.abzai.team.fragment

import android.os.Bundle
import android.view.ViewGroup

import com.ant.base.http.getShoppingService
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.utils.bindActivity
import com.ant.views.baseAdapter.AppBaseAdapter
import com.torbetia.abzai.integral.adapter.IntegralAdapter
import com.torbetia.abzai.integral.bean.IntegralItemBean
import kotlinx.android.synthetic.main.fragment_medicine.*

import retrofit2.Call

class ShouyiFragment : RefreshBaseFragment<IntegralItemBean>() {
    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<IntegralItemBean>>> =
        HttpManager.getShoppingService().getWalletList("commission", "all", index)

    override val mAdapter: AppBaseAdapter<IntegralItemBean> = IntegralAdapter()
    override fun initComponents(savedInstanceState: Bundle?) {
        // The toolbar's height is set to wrap content before it is bound to this fragment with its
        // title.
        val layoutParams = toolBar.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        toolBar.layoutParams = layoutParams
        toolBar.bindActivity(this, "我的收益")
    }
}
