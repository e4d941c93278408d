/*
 * Shows community tab names and marks the one at itemCheckPosition as selected, starting with the
 * first tab.
 */
package com.ant.module.community.adapter

import android.view.View
import com.ant.demo.R
import com.ant.module.community.bean.CommunityTabBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CommunityTabAdapter(val isDialog: Boolean = false) :
    AppBaseAdapter<CommunityTabBean>(R.layout.item_list_commnity_tab) {

    init {
        itemCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: CommunityTabBean) {
        holder.setText(R.id.tv_name, item.name)
        // The selected state is recomputed only when this item is rebound.
        holder.getView<View>(R.id.tv_name).isSelected = holder.absoluteAdapterPosition == itemCheckPosition
    }
}
