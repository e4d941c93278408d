/*
 * Binds ShopListBean items to item_list_group rows, filling in the image, the title, a
 * member-count label and a one-line price built as span text.
 */
package com.torbetia.abzai.groupgoods.adapter

import com.ant.glide.loadImage
import com.ant.module.shop.bean.ShopListBean
import com.ant.utils.getResColor
import com.ant.utils.setSpanText
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R

class GroupListAdapter : AppBaseAdapter<ShopListBean>(R.layout.item_list_group) {
    override fun convert(holder: BaseViewHolder, item: ShopListBean) {
        holder.loadImage(R.id.iv_pic,item.image)
        holder.setText(R.id.tv_name,item.title)
        // A null grouped_num counts as 0 and hides the label, but the next line still writes its
        // text.
        holder.setVisible(R.id.tv_progress,(item.grouped_num?:0)>0)
        holder.setText(R.id.tv_progress,item.grouped_num.toString()+"人团")
        // The styling calls follow the original-price append. A price of 99 with an original price
        // of 129 reads "¥99 ¥129".
        holder.setSpanText(R.id.tv_price)
            .append("¥")
            .append("${item.price.toString()} ")
            .append("¥${item.original_price}")
            .setForegroundColor(context.getResColor(R.color.color_hind_999))
            .setFontSize(12,true)
            .setStrikethrough()
            .create()
    }
}
