/*
 * Bottom dialog that shows the coupons in list through CouponAdapter2. It has no selection,
 * buttons or callbacks. The caller fills list, initData hands it to the adapter, and
 * initRecyclerView attaches the adapter with a vertical linear layout.
 */
package com.ant.module.dialog

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.shop.adapter.CouponAdapter2
import com.ant.module.shop.bean.CouponBean

class CouponDialog:BaseDialog(){
    /**
     * Fill this before initData runs. This class never notifies the adapter of later changes to
     * the list.
     */
    var list=ArrayList<CouponBean>()

    override fun initData() {
        mAdapter.setNewInstance(list)
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }
    val mAdapter = CouponAdapter2()

    override fun initRecyclerView() {
        super.initRecyclerView()
        val recyclerView = getView().findViewById<RecyclerView>(R.id.recycler_view)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter

        }

    }

    override fun getMainContentViewId(): Int {
        setShowBottom(true)
        return R.layout.activity_coupon
    }
}
