/*
 * Binds the coupons of one goods item, showing the amount, description and validity range with a
 * claim button. A tap claims the coupon in a coroutine through claimCouponFromAdapter2, passing
 * this adapter and the item.
 */
package com.ant.module.shop.adapter

import android.widget.TextView
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.module.shop.bean.CouponBean
import com.ant.utils.TimeUtils2
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.setClickListener
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.GlobalScope

/**
 * Coupons of one goods (goods detail and CouponDialog), each with a claim button.
 */
class CouponAdapter2 : AppBaseAdapter<CouponBean>(R.layout.item_list_cou2) {
    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        // CouponAmountSpan writes the amount text into tv_price through SpanUtils.
        CouponAmountSpan(item).invoke(SpanUtils.with(holder.getView<TextView>(R.id.tv_price)))
        holder.setText(R.id.tv_des, item.description)
        // usetime.start and end are formatted with the pattern year-month-day and joined with "至".
        holder.setText(
            R.id.tv_time, "有效期" + TimeUtils2.timeFormat(item.usetime.start, "yyyy-MM-dd") + " 至 " +
                    TimeUtils2.timeFormat(item.usetime.end, "yyyy-MM-dd")
        )
        // Every row shows the same claim label, whatever the coupon's stock or expiry.
        holder.setText(R.id.tv_click, "领取")
        holder.setClickListener(R.id.tv_click, 500) {
            // Launched in GlobalScope, so the claim is not cancelled when the page or dialog
            // closes.
            GlobalScope.launchCatch {
                claimCouponFromAdapter2(this@CouponAdapter2, item)
            }
        }
    }
}
