package com.ant.module.kepu.adapter

import com.ant.module.kepu.bean.CMItemBean
import com.ant.module.kepu.bean.ItemBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The grid of one 中医知识 category inside a CMListAdapter row: each cell shows an entry's title
 * and opens its detail. isLoadMore goes to the empty-view flag, so a nested grid shows none.
 */
class CMListInnerAdapter(layoutRes: Int, data: List<ItemBean>, isLoadMore: Boolean, val item: CMItemBean) :
    AppBaseAdapter<ItemBean>(layoutRes, data.toMutableList(), isLoadMore) {

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_title, item.title)
        holder.itemView.setOnClickListener(CMListItemClick(this, item))
    }
}
