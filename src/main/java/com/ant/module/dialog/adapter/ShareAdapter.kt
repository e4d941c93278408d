/*
 * Binds share-target rows. Each row shows the image from the item's resId through loadImage, with
 * the item's name beneath it.
 */
package com.ant.module.dialog.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.dialog.bean.ShareItemBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShareAdapter : AppBaseAdapter<ShareItemBean>(R.layout.item_list_share) {

    override fun convert(holder: BaseViewHolder, item: ShareItemBean) {
        holder.loadImage(R.id.iv_pic, item.resId)
        holder.setText(R.id.tv_name, item.name)
    }

}
