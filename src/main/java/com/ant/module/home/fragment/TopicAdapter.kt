/*
 * Binds each topic row with its title and a horizontal strip of answer entries. Tapping the row
 * opens the topic's detail screen.
 */
package com.ant.module.home.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.setClickListener
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 话题列表: the topic title with the avatars of those who answered; a tap opens the topic's detail.
 */
class TopicAdapter : AppBaseAdapter<ThemeItemBean>(R.layout.item_list_topic) {

    override fun convert(holder: BaseViewHolder, item: ThemeItemBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.getView<RecyclerView>(R.id.recycler_view).apply {
            // Horizontal, so the answer entries sit side by side in one strip.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // toMutableList gives the inner adapter its own copy of the item's comments.
            adapter = TopicCommentAdapter(R.layout.item_list_topic_comment, item.comment.toMutableList(), false, item)
        }
        holder.itemView.setClickListener {
            // Passes the title "问题详情" and a TopicItemIntent built from the tapped item.
            context.startDialogActivity("问题详情", TopicItemIntent(item))
        }
    }
}
