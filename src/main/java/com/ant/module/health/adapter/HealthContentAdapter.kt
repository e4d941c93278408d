/*
 * Binds question options into checkable rows labelled by position, and checks only the row whose
 * adapter position equals onItemCheck.
 */
package com.ant.module.health.adapter

import android.widget.CheckedTextView
import com.ant.demo.R
import com.ant.module.health.bean.QOptionBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HealthContentAdapter : AppBaseAdapter<QOptionBean>(R.layout.item_list_question) {
    /**
     * Adapter position of the selected option; -1 matches no row, so nothing is checked until a
     * caller sets it and the rows are rebound.
     */
    var onItemCheck = -1
    override fun convert(holder: BaseViewHolder, item: QOptionBean) {
        holder.getView<CheckedTextView>(com.torbetia.abzai.R.id.tv_content).apply {
            isChecked = holder.adapterPosition == onItemCheck
            // Options are labelled A, B, C, ... by their position
            text = "${(holder.adapterPosition + 65).toChar()}  ${item.content}"
        }
    }
}
