/*
 * Binds each ConfirmOrderBean to an item_list_confim_order row with its name and price. canClick
 * sets the price colour (gray when true, red otherwise) and hides go_next when false.
 */
package com.ant.module.order.adapter

import com.ant.demo.R
import com.ant.module.order.bean.ConfirmOrderBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConfirmOrderAdapter  : AppBaseAdapter<ConfirmOrderBean>(R.layout.item_list_confim_order) {
    override fun convert(holder: BaseViewHolder, item: ConfirmOrderBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_name,item.name)
        holder.setText(com.torbetia.abzai.R.id.tv_current_price,item.price)
        holder.setTextColorRes(com.torbetia.abzai.R.id.tv_current_price,if (item.canClick)R.color.color_gray else R.color.color_font_red_default)
        holder.setGone(R.id.go_next,!item.canClick)
    }

}
