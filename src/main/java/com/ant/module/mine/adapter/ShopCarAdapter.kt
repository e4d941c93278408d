/*
 * Binds each BannerBean row by giving its inner recycler_view a two-column grid of two
 * item_shop_home cells.
 */
package com.ant.module.mine.adapter

import androidx.recyclerview.widget.GridLayoutManager

import com.ant.demo.R
import com.ant.module.home.bean.BannerBean
import com.ant.utils.getRecyclerView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R.id.recycler_view

class ShopCarAdapter : AppBaseAdapter<BannerBean>(R.layout.item_list_shop_car, null, false) {
    override fun convert(holder: BaseViewHolder, item: BannerBean) {
        holder.getRecyclerView(recycler_view).apply {
            // A new layout manager, list and nested adapter are created on every bind, so nothing
            // carries over from a recycled row.
            layoutManager = GridLayoutManager(context, 2)
            val mLists = arrayListOf<String>().apply {
                add("")
                add("")
            }
            adapter = object : AppBaseAdapter<String>(R.layout.item_shop_home,mLists) {
                override fun convert(holder: BaseViewHolder, item: String) {

                }
            }
        }
    }

}
