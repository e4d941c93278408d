/*
 * Shows a paged, refreshable list of OrderItemBean rows: RefreshBaseFragment asks getCall for each
 * page index and fills mAdapter with the results. fx_status is sent with every page request, and a
 * non-empty value also turns on the toolbar. Set it before initComponents runs, because that check
 * reads it only once.
 */
package com.torbetia.abzai.team.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.updateLayoutParams

import com.ant.base.http.getShoppingService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.utils.bindActivity
import com.ant.views.baseAdapter.AppBaseAdapter
import com.torbetia.abzai.team.adapter.OrderAdapter
import com.torbetia.abzai.team.bean.OrderItemBean

import retrofit2.Call

class MyOrderFragment : RefreshBaseFragment<OrderItemBean>() {

    override val mAdapter: AppBaseAdapter<OrderItemBean> = OrderAdapter()

    var fx_status:String = ""
    /**
     * Builds the request from the page index, fx_status and getType(), in the order getShouyiOrder
     * expects.
     */
    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<OrderItemBean>>> {
        return HttpManager.getShoppingService().getShouyiOrder(index,fx_status,getType())
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // With the default empty fx_status, the toolbar is left exactly as the layout defines it.
        if (fx_status.length>0){
            requireView().findViewById<View>(R.id.toolBar).bindActivity(this,"未结算收益")
            requireView().findViewById<View>(R.id.toolBar).updateLayoutParams { height = LinearLayout.LayoutParams.WRAP_CONTENT }
        }
    }


}
