/*
 * Binds payment-option rows with an icon, a name and a check mark that is set only when the row's
 * position equals itemCheckPosition. In VIP mode it also sets each row's alignment from its
 * position.
 */
package com.ant.module.dialog.adapter

import android.view.Gravity
import android.widget.LinearLayout

import com.ant.demo.R
import com.ant.module.dialog.bean.ItemCheckBean
import com.ant.views.CheckImageView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PayCheckAdapter(
    val isVIp: Boolean = false,
    layoutResId: Int = R.layout.item_list_pay
) :
    AppBaseAdapter<ItemCheckBean>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ItemCheckBean) {
        // When isVIp is false, gravity is left as the layout defines it.
        if (isVIp) {
            holder.getView<LinearLayout>(R.id.layout_type).run {
                // The alignment repeats start, center, end as positions advance. Position 4 gives
                // 1 and is centered, and position 5 gives 2 and is end-aligned.
                when (holder.adapterPosition % 3) {
                    0 -> gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    1 -> gravity = Gravity.CENTER
                    else -> gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }
        }
        holder.setImageResource(R.id.iv_pic, item.icon)
            .setText(R.id.tv_name, item.name)
        holder.getView<CheckImageView>(R.id.check_view)
            .setChecked(
                holder.adapterPosition == itemCheckPosition)
    }
}
