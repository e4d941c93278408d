/*
 * Shows an after-sale progress log as a vertical list inside a fragment. initComponents binds the
 * toolbar, initRecyclerView attaches LogAdapter, and initData fetches the detail for the order id
 * taken from the host activity's intent, then feeds its logs into the adapter.
 */
package com.ant.module.aftersale.avtivity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.bindActivity
import com.ant.utils.toastMessage

class AfterSaleLogActivity :BaseFragment(){
    val mAdapter = LogAdapter()

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, "进度详情")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val rlv = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        rlv.adapter = mAdapter
        rlv.layoutManager = LinearLayoutManager(mContext)
    }

    override fun getMainContentViewId(): Int = R.layout.fragment_log

    override fun initData() {
        showLoadingDialog()
        launchCatch {
            // A missing "ordertId" extra is sent as an empty string rather than skipped. The
            // message branch passed to data and the let branch on a non-null result both dismiss
            // the loading dialog, so it closes on either path.
            HttpManager.getShoppingService().getAftetDetail(mActivity.intent.getStringExtra("ordertId") ?: "")
                .data {
                    dismissLoadingDialog()
                    toastMessage(it.msg)
                }?.let {
                    dismissLoadingDialog()
                    mAdapter.setNewInstance(it.logs)
                }
        }
    }

}
