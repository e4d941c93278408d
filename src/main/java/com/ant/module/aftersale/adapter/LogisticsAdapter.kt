/*
 * Lists logistics tracking entries, each with a circle marker, status and content text, and a time
 * column. The entry at itemCheckPosition, the first by default, has black text and the rest have
 * gray.
 */
package com.ant.module.aftersale.adapter

import com.ant.demo.R
import com.ant.module.aftersale.bean.ItemExpressBean
import com.ant.views.setItemCheck
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LogisticsAdapter : AppBaseAdapter<ItemExpressBean>(R.layout.item_list_logistics) {
    init {
        itemCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: ItemExpressBean) {
        holder.setItemCheck(R.id.iv_circle, this)
        holder.setTextColorRes(
            R.id.tv_content,
            if (itemCheckPosition == holder.adapterPosition) R.color.color_black else R.color.color_gray
        )
        // Each space-separated part of the date goes on its own line
        val changedate = item.changedate.split(" ")
        // Consecutive spaces produce empty parts that still add breaks, so "a  b" becomes
        // "a\n\nb".
        var str = ""
        changedate.forEach {
            if (str.isNotEmpty())
                str += "\n"
            str += it
        }
        holder.setText(
            R.id.tv_content,
            "${item.status_name}\n${item.content}"
        )
        holder.setText(R.id.tv_time, str)
        // The top connector line is hidden only on the first row.
        holder.setGone(R.id.tv_line_top, holder.adapterPosition == 0)
    }
}
