/*
 * Renders each CouponBean in an item_list_cou3 row whose only bound field is the coupon name,
 * placed in tv_price.
 */
package com.ant.module.shop.adapter

import com.ant.demo.R
import com.ant.module.shop.bean.CouponBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CouponAdapter3: AppBaseAdapter<CouponBean>(R.layout.item_list_cou3) {
    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_price,item.name)
    }
}
