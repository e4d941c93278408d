/*
 * Shows ListdataBean names in check_view, marking the row at itemCheckPosition as selected.
 */
package com.torbetia.abzai.raiders.adapter

import android.view.View
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.raiders.bean.ListdataBean

class TypeAdapter : AppBaseAdapter<ListdataBean>(R.layout.item_list_raider_type) {
    override fun convert(holder: BaseViewHolder, item: ListdataBean) {
        holder.getView<View>(R.id.check_view).apply {
            // Every other row gets isSelected = false, so a recycled view does not keep an old
            // selection.
            isSelected = holder.adapterPosition == itemCheckPosition
        }
        holder.setText(R.id.check_view, item.name)
    }
}
