/*
 * Binds each question row with its title and a nested vertical list of its answers. A tap on the
 * row goes to AskItemClick with the item.
 */
package com.ant.module.home.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.module.home.fragment.ItemBean
import com.ant.utils.setClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 有问必答的问题列表: the question title with its answers below; a tap opens the question's detail.
 */
class AskListAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_list_ask) {

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(R.id.tv_title, item.title)
        // A new inner adapter is set on every bind, so a recycled row shows only the answers of
        // the item bound to it.
        holder.getView<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AskCommentAdapter(R.layout.item_list_ask_comment, item.comment, false, item)
        }
        // The click object captures this adapter and the bound item, so a recycled row reacts for
        // its current item.
        holder.itemView.setClickListener(click = AskItemClick(this, item))
    }
}
