/*
 * Binds ItemListBean entries into article rows showing a cover, title, description, author with
 * date, and read count.
 */
package com.torbetia.abzai.raiders.adapter

import com.ant.glide.loadImage
import com.ant.utils.TimeUtils2
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.raiders.bean.ItemListBean

class RaidersType2Adapter : AppBaseAdapter<ItemListBean>(R.layout.item_list_raider_2) {
    override fun convert(holder: BaseViewHolder, item: ItemListBean) {
        // firstOrNull yields null when images is null or empty.
        holder.loadImage(R.id.iv_pic, item.images?.firstOrNull())
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.desc)
        // Two spaces separate the author from createtime formatted as yyyy-MM-dd.
        val author =
            item.author + "  " + TimeUtils2.timeFormat(item.createtime, "yyyy-MM-dd")
        holder.setText(R.id.tv_time, author)
        // Counts below 10000 are shown exactly. Larger counts are divided by 10000 using integer
        // division, so 25300 shows "阅读2万+".
        val view_count = item.view_count
        holder.setText(
            R.id.tv_read, if (view_count < 10000) {
                "阅读$view_count"
            } else {
                "阅读${(view_count / 10000)}万+"
            }
        )
    }
}
