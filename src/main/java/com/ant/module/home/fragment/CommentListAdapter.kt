/*
 * Binds each CommentBean to one row of the comment list layout, filling in a circular avatar, the
 * nickname, the comment text and the post time, which is formatted as year.month.day hour:minute.
 */
package com.ant.module.home.fragment

import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.utils.TimeUtils
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 评论列表
 */
class CommentListAdapter : AppBaseAdapter<CommentBean>(R.layout.item_list_comment_list) {

    override fun convert(holder: BaseViewHolder, item: CommentBean) {
        holder.loadCircleImage(com.torbetia.abzai.R.id.iv_pic, item.avatar)
        holder.setText(com.torbetia.abzai.R.id.tv_user_name, item.nickname)
        holder.setText(com.torbetia.abzai.R.id.tv_content, item.comment_content)
        // comment_addtime is passed to TimeUtils unchanged, so its unit must match what timeFormat
        // expects.
        holder.setText(com.torbetia.abzai.R.id.tv_time, TimeUtils.timeFormat(item.comment_addtime, "yyyy.MM.dd HH:mm"))
    }
}
