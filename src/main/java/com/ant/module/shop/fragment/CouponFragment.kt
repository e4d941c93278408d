/*
 * Lists coupons of one type in a plain vertical list, with pull-to-refresh and load-more turned
 * off. The coupons are reloaded from the shopping service every time the fragment resumes. Tapping
 * a coupon opens the detail dialog activity with the type and the coupon's ids.
 */
package com.ant.module.shop.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.BaseFragment
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.shop.adapter.CouponAdapter
import com.ant.views.setItemDataClickListener
import kotlinx.android.synthetic.main.fragment_music_collect.*

class CouponFragment : BaseFragment(){
    // Set this before the adapter is first touched: couponsAdapter reads it once, when it is
    // lazily built, while the request and the detail intent read it on every use.
    var type=0

    val couponsAdapter by lazy { CouponAdapter(type) }
    override fun getMainContentViewId(): Int =R.layout.fragment_music_collect

    override fun initComponents(savedInstanceState: Bundle?) {
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableRefresh(false)
    }

    override fun initData() {
    }
    override fun initRecyclerView() {
        super.initRecyclerView()
        refresh_layout.background=null
        recycler_view.layoutManager = LinearLayoutManager(getMContext())
        recycler_view.adapter = couponsAdapter
        couponsAdapter.setItemDataClickListener {
            startDialogActivity("优惠券详情") { intent ->
                intent.putExtra("type", type)
                // Both ids travel as strings made by string templates, not as numbers.
                intent.putExtra("id","${it.id}")
                intent.putExtra("user_coupons_id","${it.user_coupons_id}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        launchCatch{
            val couponList = HttpManager.getShoppingService().getCouponList(type)
            val list = couponList.data()
            // A null result leaves the rows from the last load in place; a non-null list replaces
            // all of them.
            if(list!=null){
                couponsAdapter.setNewInstance(list)
            }
        }
    }
}
