/*
 * Binds info cards: a title, content rendered through RichText, an image and a title colour.
 */
package com.ant.module.diet.adapter

import android.widget.TextView
import com.ant.demo.R
import com.ant.module.kepu.bean.ItemBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zzhoujay.richtext.RichText

class GongXiaoAdapter(isShowEmptyView: Boolean = false) : AppBaseAdapter<ItemBean>(R.layout.item_list_gong_xiao, isShowEmptyView = isShowEmptyView) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(R.id.tv_title,item.title)
        RichText.from(item.content).into(holder.getView<TextView>(R.id.tv_content))
        // pid is passed as a drawable resource id and id as a colour int, so both fields must hold
        // values of those kinds.
        holder.setImageResource(R.id.iv_pic,item.pid)
        holder.setTextColor(R.id.tv_title,item.id)
    }
}
