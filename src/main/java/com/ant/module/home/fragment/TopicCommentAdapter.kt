/*
 * Binds each CommentBean row by drawing its avatar as a circular image in iv_pic. The layout, data
 * and isMore flag pass straight to AppBaseAdapter.
 */
package com.ant.module.home.fragment

import com.ant.glide.loadCircleImage
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R

internal class TopicCommentAdapter(
    layoutId: Int,
    data: MutableList<CommentBean>,
    isMore: Boolean,
    private val item: ThemeItemBean,
) : AppBaseAdapter<CommentBean>(layoutId, data, isMore) {
    /**
     * Inside this method, item is the CommentBean row; it shadows the ThemeItemBean property of
     * the same name.
     */
    override fun convert(holder: BaseViewHolder, item: CommentBean) {
        holder.loadCircleImage(R.id.iv_pic, item.avatar)
    }
}
