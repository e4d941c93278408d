/*
 * Shows AiTie categories as image-and-name rows and highlights the row whose position equals
 * itemCheck. The highlighted row gets a white background on iv_user_head and yellow name text,
 * while the other rows get the default background and gray text.
 */
package com.ant.module.aitie.Adaptert

import android.widget.ImageView
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.aitie.bean.AiTieBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AiTieTypeAdapter : BaseQuickAdapter<AiTieBean, BaseViewHolder>(R.layout.item_list_aitie_type) {
    /**
     * Starts at 0, so the first row is highlighted. After changing it, rows must be rebound for
     * the highlight to move.
     */
    var itemCheck = 0
    override fun convert(holder: BaseViewHolder, item: AiTieBean) {
        if (itemCheck == holder.adapterPosition) {
            holder.setBackgroundResource(com.torbetia.abzai.R.id.iv_user_head, R.color.color_white)
            holder.setTextColorRes(com.torbetia.abzai.R.id.tv_name, R.color.color_font_yellow_default)
        } else {
            holder.setTextColorRes(com.torbetia.abzai.R.id.tv_name, R.color.color_gray)
            holder.setBackgroundResource(com.torbetia.abzai.R.id.iv_user_head, R.color.color_bg_default)
        }
        holder.getView<ImageView>(com.torbetia.abzai.R.id.iv_pic).loadImage(item.image)
        holder.setText(com.torbetia.abzai.R.id.tv_name, item.name)

    }
}
