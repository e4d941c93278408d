/*
 * Shows emojis in pages: each adapter item is a list of EmojiBean that gets its own inner
 * eight-column grid backed by a new EmojiItemAdapter, and a tap on an emoji in any page is passed
 * on to itemClick.
 */
package com.ant.module.shop.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.utils.getRecyclerView
import com.ant.utils.logcat
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.setItemDataClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvilio.bean.EmojiBean

class EmgiAdapter : AppBaseAdapter<MutableList<EmojiBean>>(R.layout.layout_emoji) {
    /**
     * Read when the tap happens, so it may be set after binding; while it is null, taps do
     * nothing.
     */
    var itemClick: ((EmojiBean) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: MutableList<EmojiBean>) {
        logcat("msg------------->" + holder.adapterPosition)
        val recyclerView = holder.getRecyclerView(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 8)

        val adapter = EmojiItemAdapter(item)
        adapter.setItemDataClickListener { itemClick?.invoke(it) }
        recyclerView.adapter = adapter
    }


}
