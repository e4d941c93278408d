/*
 * Renders each NewGoodsBean as an item_list_order_pre row: picture, quantity prefixed with "x",
 * title, SKU text and goods_amount prefixed with a yuan sign.
 */
package com.ant.module.order.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.NewGoodsBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoodsListAdapter  : AppBaseAdapter<NewGoodsBean>(R.layout.item_list_order_pre) {

    override fun convert(holder: BaseViewHolder, item: NewGoodsBean) {
        // Prefer the SKU image, fall back to the goods image
        val skuImage = item.detail.current_sku_price?.image
        // An empty SKU image counts as missing too. A null goods image becomes an empty string, so
        // loadImage never receives null.
        val image = if (skuImage.isNullOrEmpty()) item.detail.image ?: "" else skuImage
        holder.loadImage(com.torbetia.abzai.R.id.iv_pic, image)
        holder.setText(com.torbetia.abzai.R.id.tv_num,"x" +item.goods_num)
        holder.setText(R.id.tv_shop_title, item.detail.title)
        holder.setText(com.torbetia.abzai.R.id.tv_style, item.detail.current_sku_price?.goods_sku_text)
        holder.setText(com.torbetia.abzai.R.id.tv_jifen, "¥" + item.goods_amount)
    }

}
