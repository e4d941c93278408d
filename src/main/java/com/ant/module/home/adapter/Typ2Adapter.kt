/*
 * Binds type-2 home entries, showing a circular picture, the name and an optional tag image.
 */
package com.ant.module.home.adapter

import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.glide.loadImage
import com.ant.module.home.bean.HomeTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class Typ2Adapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_list_type_2) {
    override fun convert(holder: BaseViewHolder, item: HomeTypeBean) {
        holder.loadCircleImage(R.id.iv_pic, item.images)
        holder.setText(R.id.tv_name, item.name)
        // An empty icon_url hides the tag view. Otherwise the tag is loaded and made visible
        // again, which matters because rows are recycled and an earlier item may have hidden it.
        if (item.icon_url.isEmpty()) {
            holder.setGone(R.id.iv_tag, true)
        } else {
            holder.loadImage(R.id.iv_tag, item.icon_url)
            holder.setGone(R.id.iv_tag, false)

        }

    }
}
