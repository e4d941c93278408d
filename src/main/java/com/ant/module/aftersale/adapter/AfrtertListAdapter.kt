/*
 * Binds each after-sale record to a list row: image, title, service number, quantity and SKU,
 * price, type, and a status line with bold black status text followed by its description. Each
 * row's action buttons are rebuilt from the record's btns strings, and every tap is passed to
 * btnClickListener with the holder and the raw button string.
 */
package com.ant.module.aftersale.adapter

import android.annotation.SuppressLint
import android.widget.LinearLayout

import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.aftersale.bean.AfterSaleListBean
import com.ant.module.order.OrderHelper
import com.ant.utils.getResColor
import com.ant.utils.setSpanText
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AfrtertListAdapter : AppBaseAdapter<AfterSaleListBean>(R.layout.item_list_after) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: AfterSaleListBean) {
        holder.loadRoundImage(
            R.id.iv_pic,
            item.goods_image
        )
        holder.setText(R.id.tv_name, item.goods_title)
        holder.setText(R.id.tv_order_id, "服务编号：${item.aftersale_sn}")
        // A null SKU text prints as empty, so a quantity of 2 shows "数量: x2;".
        holder.setText(R.id.tv_style, "数量: x${item.goods_num};${item.goods_sku_text ?: ""}")
        holder.setText(R.id.tv_price, "¥${item.goods_price}")
        holder.setText(R.id.tv_state, item.type_text)
        holder.setSpanText(R.id.tv_after_state)
            .append(item.aftersale_status_text)
            .setBold()
            .setForegroundColor(context.getResColor(R.color.color_black))
            .append("  ${item.aftersale_status_desc}")
            .create()
        val layout_cancel = holder.getView<LinearLayout>(R.id.layout_cancel)
        // Recycled rows still hold the previous record's buttons, so they are cleared before new
        // ones are added.
        layout_cancel.removeAllViews()
        logcat("msg-------------> ${item.btns}")
        item.btns?.forEach { content ->
            val text = OrderHelper.getBtnString(content, true)
            // A string that getBtnString maps to null gets no button.
            if (text != null) {
                val mText = OrderHelper.getNewTexView(context, text)
                mText.setClickListener {
                    btnClickListener?.invoke(holder, content)
                }
                layout_cancel.addView(mText)
            }

        }

    }

    /**
     * It is read at tap time, so it can be set after rows are bound.
     */
    var btnClickListener: ((BaseViewHolder, String) -> Unit)? = null
}
