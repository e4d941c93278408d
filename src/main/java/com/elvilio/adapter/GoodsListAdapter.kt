/*
 * Shows goods rows with a picture, title and price, and shows the view_tag element only when the
 * adapter is built with isShowBtn set.
 */
package com.elvilio.adapter

import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.order.bean.ItemBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvilio.bean.GoodsItemBeanBean

class GoodsListAdapter(val isShowBtn: Boolean=false) :
    AppBaseAdapter<GoodsItemBeanBean>(R.layout.item_list_item_goods) {

    var btnClickListener: ((ItemBean, String) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: GoodsItemBeanBean) {
        holder.loadRoundImage(com.torbetia.abzai.R.id.iv_pic, item.goods.image)
        holder.setText(com.torbetia.abzai.R.id.tv_name, item.goods.title)
        // Style and state are set to empty text on each bind, so a recycled row keeps no earlier
        // values.
        holder.setText(com.torbetia.abzai.R.id.tv_style, "")
        holder.setText(com.torbetia.abzai.R.id.tv_price, "¥${item.goods.price}")
        holder.setText(com.torbetia.abzai.R.id.tv_state, "")
        holder.setGone(R.id.view_tag, !isShowBtn)
    }

}
