/*
 * Binds each comment row with the author's round avatar, nickname, content and time.
 */
package com.ant.module.community.adapter

import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.module.community.bean.CommentListBean
import com.ant.utils.TimeUtils
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 社区/攻略详情的评论列表
 */
class CommentAdapter : AppBaseAdapter<CommentListBean>(R.layout.item_list_comment_list) {

    override fun convert(holder: BaseViewHolder, item: CommentListBean) {
        holder.loadCircleImage(R.id.iv_pic, item.avatar)
        holder.setText(R.id.tv_user_name, item.nickname)
        holder.setText(R.id.tv_content, item.comment_content)
        // comment_addtime is rendered with the pattern year.month.day hour:minute.
        holder.setText(R.id.tv_time, TimeUtils.timeFormat(item.comment_addtime, "yyyy.MM.dd HH:mm"))
    }
}
