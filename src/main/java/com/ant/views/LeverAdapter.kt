/*
 * Binds rows whose check view is set by position alone, ticking every row up to itemCheckPosition.
 */
package com.ant.views

import com.ant.demo.R
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R as TorbetiaR

class LeverAdapter : AppBaseAdapter<Boolean>(R.layout.item_list_lever) {

    init {
        // Default ticks positions 0 through 4.
        itemCheckPosition = 4
    }
    override fun convert(holder: BaseViewHolder, item: Boolean) {
        holder.setItemCheck(
            TorbetiaR.id.check_view,
            holder.adapterPosition <= itemCheckPosition
        )
    }
}
