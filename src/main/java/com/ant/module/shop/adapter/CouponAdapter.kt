package com.ant.module.shop.adapter

import android.widget.TextView
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.shop.bean.CouponBean
import com.ant.utils.TimeUtils2
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.setClickListener
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.GlobalScope

/**
 * Coupon rows of one CouponFragment tab. type is the tab index: 0 is the claim centre, 1 the
 * user's usable coupons, 2 the used ones and 3 the expired ones.
 */
class CouponAdapter(val type: Int) : AppBaseAdapter<CouponBean>(R.layout.item_list_cou) {
    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        CouponAmountSpan(item).invoke(SpanUtils.with(holder.getView<TextView>(R.id.tv_price)))
        holder.setText(R.id.tv_des, "满${item.enough}元可用")
        holder.setText(
            R.id.tv_time, "有效期" + TimeUtils2.timeFormat(item.usetime.start, "yyyy-MM-dd") + " 至 " +
                    TimeUtils2.timeFormat(item.usetime.end, "yyyy-MM-dd")
        )
        // Only the claim centre shows the stock left, which claimCoupon lowers after a claim.
        holder.setGone(R.id.tv_num, type != 0)
        holder.setText(R.id.tv_num, "剩余${item.stock}张")
        holder.getView<TextView>(R.id.tv_click).let {
            when (type) {
                0 -> {
                    // usetime.end is in seconds. As on the detail page, a coupon is claimable
                    // while stock remains and it has not expired.
                    val ava = item.usetime.end * 1000 > System.currentTimeMillis()
                    it.isEnabled = item.stock > 0 && ava
                    it.text = if (it.isEnabled) "立即领取" else if (ava) "已领取" else "已过期"
                }
                1 -> {
                    it.isEnabled = true
                    it.text = "立即使用"
                }
                2 -> {
                    it.isEnabled = false
                    it.text = "已使用"
                }
                else -> {
                    it.isEnabled = false
                    it.text = "已失效"
                }
            }
        }
        holder.setClickListener(R.id.tv_click, 500) {
            if (type == 0) {
                // claimCoupon switches to Main itself for the toast and the redraw.
                GlobalScope.launchCatch {
                    claimCoupon(this@CouponAdapter, item, holder.absoluteAdapterPosition)
                }
            } else {
                context.startDialogActivity("商城")
            }
        }
    }
}
