/*
 * Binds tab rows with a name and a description. The description is red for the checked position
 * and gray for every other row. Position 0 starts checked.
 */
package com.ant.module.shop.adapter

import com.ant.demo.R
import com.ant.module.shop.bean.GoodsTabBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShopTypeAdapter : AppBaseAdapter<GoodsTabBean>(R.layout.item_list_shop_type) {
    init {
        setItemCheckPosition(0)
    }
    override fun convert(holder: BaseViewHolder, item: GoodsTabBean) {
        holder.setText(R.id.tv_type, item.name)
        holder.setText(R.id.tv_content, item.desc)
        // Both branches set a color, so a recycled row never keeps a stale red.
        if (getItemCheckPosition() != holder.absoluteAdapterPosition){
            holder.setTextColorRes(R.id.tv_content, R.color.color_gray)
        }else{
            holder.setTextColorRes(R.id.tv_content, R.color.color_font_red_default)
        }
    }

}
