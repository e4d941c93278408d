/*
 * Binds each GoodsBean to one item_list_act row, filling in the picture, title, subtitle, current
 * price and an original price drawn struck through.
 */
package com.ant.module.shop.adapter

import android.graphics.Paint
import android.widget.TextView

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.GoodsBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ActShopListAdapter: AppBaseAdapter<GoodsBean>(R.layout.item_list_act) {
    override fun convert(holder: BaseViewHolder, item: GoodsBean) {
        holder.loadImage(com.torbetia.abzai.R.id.iv_pic,item.image)
        holder.setText(com.torbetia.abzai.R.id.tv_name,item.title)
        holder.setText(R.id.tv_type,item.subtitle)
        holder.setText(com.torbetia.abzai.R.id.tv_price,item.price)
        holder.setText(com.torbetia.abzai.R.id.tv_old_price,item.original_price)
        // OR-ing in the strike-through bit keeps the paint's other flags, and every bound row sets
        // it again on reuse.
        holder.getView<TextView>(com.torbetia.abzai.R.id.tv_old_price).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
    }
}
