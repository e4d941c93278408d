/*
 * Shows a list of image address strings as rows of item_list_img_comment.
 */
package com.ant.module.shop.bean

import android.widget.ImageView

import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 评论图片列表适配器，每项以圆角图片显示
 */
class ImageCommentAdapter : AppBaseAdapter<String>(R.layout.item_list_img_comment) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Each row's string goes straight to loadRoundImage on the iv_pic view.
        holder.getView<ImageView>(com.torbetia.abzai.R.id.iv_pic).loadRoundImage(item)
    }
}
