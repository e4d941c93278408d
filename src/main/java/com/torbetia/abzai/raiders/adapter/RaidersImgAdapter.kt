/*
 * Shows a list of image URL strings, one per item_list_img_raiders row. Each URL is loaded into
 * iv_pic, and haveAnim = false is passed to the base adapter.
 */
package com.torbetia.abzai.raiders.adapter

import com.ant.glide.loadImage
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R

class RaidersImgAdapter : AppBaseAdapter<String>(R.layout.item_list_img_raiders, haveAnim = false) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.loadImage(R.id.iv_pic, item)
    }
}
