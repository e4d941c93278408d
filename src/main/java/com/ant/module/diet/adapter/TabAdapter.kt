/*
 * Binds tab rows with a name and an icon: the row at itemCheckPosition shows the image icon and
 * red text, and every other row shows noselected and white text.
 */
package com.ant.module.diet.adapter

import android.graphics.Color
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.diet.bean.ShiLiaoItemBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TabAdapter(val isYaoshan:Boolean = false) : AppBaseAdapter<ShiLiaoItemBean>(R.layout.item_list_tab, isShowEmptyView = false) {
    override fun convert(holder: BaseViewHolder, item: ShiLiaoItemBean) {
        holder.setText(R.id.tv_name,item.name)

        // Example: with itemCheckPosition 2, row 2 loads image and row 0 loads noselected; a row
        // only changes its look when it is bound again.
        holder.loadImage(R.id.iv_pic,if(itemCheckPosition == holder.absoluteAdapterPosition) item.image else item.noselected)
        holder.setTextColor(R.id.tv_name, if(holder.absoluteAdapterPosition == itemCheckPosition) Color.RED else Color.WHITE)
    }

}
