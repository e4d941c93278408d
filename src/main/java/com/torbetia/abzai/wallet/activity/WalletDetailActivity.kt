/*
 * Shows the wallet detail list as a RefreshBaseFragment, rendering IntegralItemBean rows through
 * IntegralAdapter, while getCall builds the request for a given page index. initComponents only
 * sets the toolbar title and lets the toolbar size to its content.
 */
package com.torbetia.abzai.wallet.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ant.base.AppConfig
import com.ant.base.http.shoppingService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.utils.bindActivity
import com.ant.views.baseAdapter.AppBaseAdapter
import com.torbetia.abzai.integral.adapter.IntegralAdapter
import com.torbetia.abzai.integral.bean.IntegralItemBean
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import retrofit2.Call

/**
 * 钱包 明细
 */

class WalletDetailActivity : RefreshBaseFragment<IntegralItemBean>() {

    /**
     * This reuses the integral screen's adapter and item bean, so wallet entries share that row
     * layout.
     */
    override val mAdapter: AppBaseAdapter<IntegralItemBean> = IntegralAdapter()

    /**
     * 初始化 组件
     * @param savedInstanceState Bundle?
     */
    override fun initComponents(savedInstanceState: Bundle?) {
        val toolBar: View = requireView().findViewById(R.id.toolBar)
        toolBar.bindActivity(mActivity, "钱包明细", AppConfig.isPhone())
        //设置高度
        val params = toolBar.layoutParams as ViewGroup.LayoutParams
        // WRAP_CONTENT overrides whatever height the layout file gives the toolbar.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        toolBar.layoutParams = params
    }

    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<IntegralItemBean>>> {
        // Only the page varies; getCall(2), for example, requests getWalletList("money", "all",
        // 2).
        return HttpManager.shoppingService.getWalletList("money", "all", index)
    }

}
