/*
 * Coupon banner pages built from item_list_coupon, each showing the coupon's name and description
 * joined by one space.
 */
package com.ant.module.community.adapter

import com.ant.demo.R
import com.ant.module.shop.bean.CouponBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CouponsAdapter : BaseBannerAdapter<CouponBean>(R.layout.item_list_coupon) {
    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        holder.setText(R.id.tv_name,"${item.name} ${item.description}")
    }
}
