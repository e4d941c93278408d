/*
 * Binds each CMItemBean as a named section that holds a nested two-column grid of its list
 * entries, served by CMListInnerAdapter.
 */
package com.ant.module.kepu.adapter

import androidx.recyclerview.widget.GridLayoutManager
import com.ant.demo.R
import com.ant.module.kepu.bean.CMItemBean
import com.ant.utils.getRecyclerView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CMListAdapter : AppBaseAdapter<CMItemBean>(R.layout.item_list_cm_list) {

    override fun convert(holder: BaseViewHolder, item: CMItemBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_name, item.name)
        val recyclerView = holder.getRecyclerView(com.torbetia.abzai.R.id.recycler_view)
        // A new layout manager and inner adapter are set on every bind, so a recycled row never
        // keeps the previous section's entries.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        // Load-more is off for the inner list, and the section item is handed along with its
        // entries.
        recyclerView.adapter = CMListInnerAdapter(R.layout.item_list_cm_inner, item.list, isLoadMore = false, item)
    }
}
