package com.ant.module.diet.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.diet.bean.ShiLiaoListBean
import com.ant.utils.getRecyclerView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 食疗列表: picture, title, effect and the food's tags in one row; a tap opens DietDetailActivity.
 */
class DietListAdapter : AppBaseAdapter<ShiLiaoListBean>(R.layout.item_list_diet) {

    override fun convert(holder: BaseViewHolder, item: ShiLiaoListBean) {
        holder.loadImage(com.torbetia.abzai.R.id.iv_pic, item.image)
        holder.setText(com.torbetia.abzai.R.id.tv_name, item.title)
        holder.setText(com.torbetia.abzai.R.id.tv_des, item.gongxiao ?: "")
        // The tags run in one horizontal row, each bind with its own adapter over this item's tags.
        holder.getRecyclerView(com.torbetia.abzai.R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = DietListItemAdapter(R.layout.item_list_tag, item.bing_tags, false, item)
        }
        holder.itemView.setOnClickListener(DietListClickListener(this, item))
    }
}
