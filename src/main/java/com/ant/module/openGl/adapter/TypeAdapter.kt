/*
 * Lists IngredientBean entries with image and title, highlighting the row whose position equals
 * itemCheckPosition.
 */
package com.ant.module.openGl.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.diet.bean.IngredientBean
import com.ant.views.isSelected
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TypeAdapter : AppBaseAdapter<IngredientBean>(R.layout.item_list_type_yingyang) {

    init {
        // The first row starts highlighted.
        itemCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: IngredientBean) {
        holder.loadImage(R.id.iv_pic, item.image)
        holder.setText(R.id.tv_name, item.title)
        // Only rows rebound after itemCheckPosition changes pick up the new highlight.
        holder.isSelected(R.id.layout_click, itemCheckPosition == holder.absoluteAdapterPosition)
    }
}
