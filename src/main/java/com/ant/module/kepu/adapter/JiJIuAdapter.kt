/*
 * Binds each JiJiuListBean as a titled card with an image and a nested list of its entries.
 * isJiJiu chooses the inner layout: one column when true, a two-column grid otherwise. The inner
 * click handler reads the same flag through the outer adapter.
 */
package com.ant.module.kepu.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.kepu.bean.JiJiuListBean
import com.ant.utils.getRecyclerView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class JiJIuAdapter(val isJiJiu: Boolean) : AppBaseAdapter<JiJiuListBean>(R.layout.item_list_jijiu) {

    override fun convert(holder: BaseViewHolder, item: JiJiuListBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_title, item.name)
        holder.loadImage(com.torbetia.abzai.R.id.iv_pic, item.image)
        holder.getRecyclerView(com.torbetia.abzai.R.id.recycler_view).apply {
            layoutManager =
                if (isJiJiu) LinearLayoutManager(context)
                else GridLayoutManager(context, 2)
            // The outer adapter is passed so JiJIuItemClick can read isJiJiu. A new inner adapter
            // on each bind keeps recycled rows from showing old entries.
            adapter =
                JiJIuInnerAdapter(R.layout.item_list_text, item.list, isLoadMore = false, this@JiJIuAdapter, item)
        }
    }
}
