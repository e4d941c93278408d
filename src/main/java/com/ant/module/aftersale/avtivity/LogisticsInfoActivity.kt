/*
 * Shows an order's shipment tracking. initComponents binds the toolbar and points the list at
 * mAdapter. initData loads the order's logistics through the shopping service inside launchCatch,
 * then fills the list and the header. The copy control is only wired once data has arrived.
 */
package com.ant.module.aftersale.avtivity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.IpadBaseActivity
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.aftersale.adapter.LogisticsAdapter
import com.ant.utils.bindActivity
import com.ant.utils.copyString
import com.ant.utils.setClickListener

class LogisticsInfoActivity : IpadBaseActivity() {

    /**
     * Created with the activity so the RecyclerView can be bound to it before any data exists;
     * initData later replaces its contents.
     */
    val mAdapter = LogisticsAdapter()

    override fun initData() {
        launchCatch {
            // A missing extra becomes an empty id, which is still sent to the service.
            val orderId = intent.getStringExtra("orderId") ?: ""
            // If data() yields null, the list, header and copy control are all left untouched.
            HttpManager.getShoppingService().getLogistics(orderId).data()?.let { bean ->
                mAdapter.setNewInstance(bean.log)
                findViewById<TextView>(R.id.tv_name).text =
                    "${bean.express_name} ${bean.express_no}"
                findViewById<ImageView>(R.id.tv_copy).setClickListener(200) {
                    copyString(bean.express_no)
                }
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, "物流信息")
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
    }

    override fun getMainContentViewId() = R.layout.activity_logistics_info
}
