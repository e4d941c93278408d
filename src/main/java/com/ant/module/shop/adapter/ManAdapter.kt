/*
 * Binds each ShopListBean into an item_list_main row. The row gets a rounded picture, a price span
 * of a yen sign plus the price at font size 16, and a struck-through original price. A participant
 * count is shown only when there is at least one.
 */
package com.ant.module.shop.adapter

import android.graphics.Paint
import android.widget.TextView

import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.shop.bean.ShopListBean
import com.ant.utils.setSpanText
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ManAdapter : AppBaseAdapter<ShopListBean>(R.layout.item_list_main, null, false){
    override fun convert(holder: BaseViewHolder, item: ShopListBean) {
        holder.loadRoundImage(R.id.iv_pic,item.image)
        holder.setSpanText(R.id.tv_price).append("¥").append(item.price.toString()).setFontSize(16,true).create()
        holder.setText(R.id.tv_old_price,"¥${item.original_price}")
        // Strike-through is added to the view's existing paint flags.
        holder.getView<TextView>(R.id.tv_old_price).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }//删除线
        holder.setText(R.id.tv_num,"已有${item.grouped_num}人参与")
        // A null grouped_num is treated as 0, so the count text set above stays hidden.
        holder.setVisible(R.id.tv_num,(item.grouped_num?:0)>0)
    }
}
