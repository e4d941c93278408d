/*
 * Binds comment rows in a list. Each row shows the commenter's avatar as a circle, the comment
 * text, and the nickname followed by " 回答". The like and view counts come from the ItemBean given
 * to the constructor, not from each CommentBean, so every row shows the same two numbers.
 */
package com.ant.module.home.adapter

import android.graphics.Color
import com.ant.glide.loadCircleImage
import com.ant.module.home.fragment.CommentBean
import com.ant.module.home.fragment.ItemBean
import com.ant.utils.setSpanText
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R

class AskCommentAdapter(
    layoutResId: Int,
    data: MutableList<CommentBean>?,
    flag: Boolean,
    private val item: ItemBean
) : AppBaseAdapter<CommentBean>(layoutResId, data, flag) {
    override fun convert(holder: BaseViewHolder, bean: CommentBean) {
        holder.loadCircleImage(R.id.iv_pic, bean.avatar)
        holder.setText(R.id.tv_title, bean.comment_content)
        holder.setText(R.id.tv_user_name, bean.nickname + " 回答")
        // Only the number is dark grey and bold. The label after it keeps the view's default
        // style, as in "12 赞同".
        holder.setSpanText(R.id.tv_like)
            .append(item.praise_count.toString())
            .setForegroundColor(Color.parseColor("#333333")).setBold()
            .append(" 赞同").create()
        holder.setSpanText(R.id.tv_look)
            .append(item.view_count.toString())
            .setForegroundColor(Color.parseColor("#333333")).setBold()
            .append(" 浏览").create()
    }

}
