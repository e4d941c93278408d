/*
 * Binds one team order row with order number, status, goods title, price, expected commission,
 * buyer name, distribution status text and a rounded goods image.
 */
package com.torbetia.abzai.team.adapter

import com.ant.glide.loadRoundImage
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.team.bean.OrderItemBean

class OrderAdapter : AppBaseAdapter<OrderItemBean>(R.layout.item_list_order_tuandui) {

    override fun convert(holder: BaseViewHolder, item: OrderItemBean) {
        holder.setText(R.id.tv_order_id, "订单编号：${item.order_sn}")
        holder.setText(R.id.tv_state, item.order_status_name)
        holder.setText(R.id.tv_goods_title, item.goods_title)
        holder.setText(R.id.tv_style, "订单价格: ¥${item.order_price}")
        holder.setText(R.id.tv_price, "预计收益: ¥${item.commission}")
        // A null nickname shows only the label, not the word null.
        holder.setText(R.id.tv_name, "下单人：${item.nickname ?: ""}")
        holder.setText(R.id.tv_status, item.fx_status_text)

        holder.loadRoundImage(R.id.iv_pic, item.goods_image)
    }

}
