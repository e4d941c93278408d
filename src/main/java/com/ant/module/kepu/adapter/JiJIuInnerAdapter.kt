package com.ant.module.kepu.adapter

import com.ant.module.kepu.bean.ItemBean
import com.ant.module.kepu.bean.JiJiuListBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The entries of one JiJIuAdapter row. First-aid entries show their title and open 急救详情;
 * chronic-disease categories show their name and open that category's list (慢病), as the click
 * reads outer.isJiJiu. isLoadMore goes to the empty-view flag, so a nested list shows none.
 */
class JiJIuInnerAdapter(
    layoutRes: Int,
    data: List<ItemBean>,
    isLoadMore: Boolean,
    val outer: JiJIuAdapter,
    val item: JiJiuListBean
) : AppBaseAdapter<ItemBean>(layoutRes, data.toMutableList(), isLoadMore) {

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_title, if (outer.isJiJiu) item.title else item.name)
        holder.itemView.setOnClickListener(JiJIuItemClick(this, item))
    }
}
