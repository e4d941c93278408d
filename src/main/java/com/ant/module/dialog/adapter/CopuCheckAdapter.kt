/*
 * Binds coupon rows for single selection: each row joins name and description in one styled text,
 * hides its divider on the last row, and is checked when its position equals itemCheckPosition.
 */
package com.ant.module.dialog.adapter

import android.widget.TextView

import com.ant.demo.R
import com.ant.module.shop.bean.CouponBean
import com.ant.utils.getResColor
import com.ant.views.CheckImageView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CopuCheckAdapter : AppBaseAdapter<CouponBean>(R.layout.item_list_coupon_check) {

    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        // Only the description takes the yellow color, because setForegroundColor applies to the
        // most recent append.
        SpanUtils.with(holder.getView<TextView>(R.id.tv_name)).append(item.name + "; ")
            .append(item.description)
            .setForegroundColor(context.getResColor(R.color.color_font_yellow_default)).create()
        // With three coupons, rows 0 and 1 show the divider and row 2 hides it.
        holder.setVisible(R.id.view_line, holder.adapterPosition != data.size - 1)
        holder.getView<CheckImageView>(R.id.iv_check)
            .setChecked(itemCheckPosition == holder.adapterPosition)
    }


}
