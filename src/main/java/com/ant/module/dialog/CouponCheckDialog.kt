/*
 * Bottom dialog for picking one coupon from list, with a leading "no coupon" row. Row taps only
 * move the check mark. OK writes the checked item to the activity-scoped ConfirmViewModel, passes
 * it to itemClick and dismisses. The checked index lives in the companion, so it carries over to
 * the next time the dialog is opened.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.dialog.adapter.CopuCheckAdapter
import com.ant.module.order.viewmodel.ConfirmViewModel
import com.ant.module.shop.bean.CouponBean
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.views.baseAdapter.setItemClickListener

class CouponCheckDialog:BaseDialog() {
   var list=ArrayList<CouponBean>()
    val viewMode:ConfirmViewModel by lazy {
        mActivity.getViewModel(
            viewModelClass = ConfirmViewModel::class.java
        )
   }
   /**
    * The callback receives the checked entry, which may be the placeholder with type "-1".
    */
   var itemClick:((CouponBean)->Unit)?=null
    override fun initData() {
        // The check runs before the placeholder is prepended, so an index equal to the old size
        // still lands on a real row. With 3 coupons, a stored 3 selects the last of the 4 rows,
        // while 5 falls back to 0, the placeholder.
        if (itemCheckPosition > list.size) itemCheckPosition = 0
        mAdapter.setItemCheckPosition(itemCheckPosition)
        // Leading entry that stands for not using any coupon
        list.add(0,CouponBean(type = "-1", name = "不使用优惠券"))
        mAdapter.setNewInstance(list)
    }
companion object{
    /**
     * Because this is in the companion object, every instance shares the same checked index.
     */
    var itemCheckPosition=0
}

    override fun initComponents(savedInstanceState: Bundle?) {
        val mTvTitle = getView().findViewById<TextView>(R.id.tv_title)
        mTvTitle.text = "选择优惠券"
        val tv_ok = getView().findViewById<Button>(R.id.tv_ok)
        tv_ok.visibility = View.VISIBLE
        val tv_ok2 = getView().findViewById<Button>(R.id.tv_ok)
        tv_ok2.setClickListener {
            // The ViewModel belongs to the host activity, so its observers see the choice.
            // itemClick receives the same item.
            viewMode.couponBean.value =mAdapter.getItem(mAdapter.getItemCheckPosition())
            itemClick?.invoke(mAdapter.getItem(mAdapter.getItemCheckPosition()))
            dismiss()
        }
    }
    val mAdapter = CopuCheckAdapter()

    override fun initRecyclerView() {
        super.initRecyclerView()
        val recyclerView = getView().findViewById<RecyclerView>(R.id.recycler_view)
        with(recyclerView) {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext)
            // A tap records and highlights the row. notifyDataSetChanged redraws every row, so the
            // previous check mark is cleared.
            mAdapter.setItemClickListener {
                itemCheckPosition = it
                mAdapter.setItemCheckPosition(it)
                mAdapter.notifyDataSetChanged()
            }
        }

    }

    override fun getMainContentViewId(): Int {
       setShowBottom(true)
        return R.layout.activity_coupon
    }
}
