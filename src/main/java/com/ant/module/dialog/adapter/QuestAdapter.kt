/*
 * Binds refund-reason rows with the coupon check layout: a name, a divider on every row but the
 * last, and a check only at itemCheckPosition.
 */
package com.ant.module.dialog.adapter

import com.ant.demo.R
import com.ant.module.aftersale.bean.RefundlistBean
import com.ant.views.CheckImageView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class QuestAdapter : AppBaseAdapter<RefundlistBean>(R.layout.item_list_coupon_check) {

    override fun convert(holder: BaseViewHolder, item: RefundlistBean) {
        holder.setText(R.id.tv_name, item.name)
        // The last index is data.size - 1, so only the final row loses its divider.
        holder.setVisible(R.id.view_line, holder.adapterPosition != data.size - 1)
        holder.getView<CheckImageView>(R.id.iv_check)
            .setChecked(itemCheckPosition == holder.adapterPosition)
    }


}
