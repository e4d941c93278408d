/*
 * Binds each ViplistBean into an item_list_vip row. The row shows gift_name and a styled price
 * built as "¥", then gift_price, then "/" and unit. For example, a price of 30 with a unit of 月
 * reads ¥30/月.
 */
package com.torbetia.abzai.raiders.adapter

import com.ant.utils.setSpanText
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.raiders.bean.ViplistBean

class PayTypeAdapter : AppBaseAdapter<ViplistBean>(R.layout.item_list_vip) {
    override fun convert(holder: BaseViewHolder, item: ViplistBean) {
        holder.setText(R.id.tv_name, item.gift_name)
        // Each segment is appended in order. setFontSize(25, true) and setBold() come after the
        // price and before the unit, and create() finishes the text.
        holder.setSpanText(R.id.tv_price).append("¥")
            .append(item.gift_price)
            .setFontSize(25, true)
            .setBold()
            .append("/" + item.unit)
            .create()
        holder.setText(R.id.tv_name, item.gift_name)
    }
}
