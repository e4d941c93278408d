/*
 * Binds ShopItemTypeBean rows with a name and an image. The picture view is marked selected only
 * for the row at the checked position.
 */
package com.ant.module.shop.adapter

import android.view.View

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TypeCheckAdapter : AppBaseAdapter<ShopItemTypeBean>(R.layout.item_list_type_check) {
    override fun convert(holder: BaseViewHolder, item: ShopItemTypeBean) {
        // The selected state is set to true or false on every bind, so recycled rows drop an old
        // selection.
        holder.getView<View>(R.id.iv_pic).isSelected = getItemCheckPosition() == holder.absoluteAdapterPosition
        holder.setText(R.id.tv_name,item.name)
        holder.loadImage(R.id.iv_pic,item.image)
    }

}
