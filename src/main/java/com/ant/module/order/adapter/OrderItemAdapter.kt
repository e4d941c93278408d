/*
 * Lists the line items of one order, each with picture, title, quantity and SKU text, pay price
 * and status. The type value decides whether the tag image shows. When isShowBtn is set, each row
 * builds action buttons from item.btns through OrderHelper and reports taps through
 * btnClickListener.
 */
package com.ant.module.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.order.OrderHelper
import com.ant.module.order.bean.ItemBean
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderItemAdapter(
    data: MutableList<ItemBean>? = null,
    val isShowBtn: Boolean = false,
    var type: String = "goods",
) : AppBaseAdapter<ItemBean>(R.layout.item_list_item_order, data) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        val ivTag = holder.getView<ImageView>(R.id.iv_tag)
        // Only "score" shows iv_tag; any other value, including the default "goods", hides it.
        when(type ){
            "score" -> {
                ivTag.visibility = View.VISIBLE
            }
            else -> ivTag.visibility = View.GONE
        }
        holder.loadRoundImage(com.torbetia.abzai.R.id.iv_pic, item.goods_image)
        holder.setText(com.torbetia.abzai.R.id.tv_name, item.goods_title)
        // Null SKU text becomes an empty string, so quantity 2 with no SKU reads "数量: x2;".
        holder.setText(com.torbetia.abzai.R.id.tv_style, "数量: x" + item.goods_num + ";" + (item.goods_sku_text ?: ""))
        holder.setText(com.torbetia.abzai.R.id.tv_price, "¥" + item.pay_price)
        holder.setText(com.torbetia.abzai.R.id.tv_state, item.status_name)
        holder.setGone(R.id.view_tag, !isShowBtn)
        if (isShowBtn) {
            val layoutButton = holder.getView<LinearLayout>(com.torbetia.abzai.R.id.layout_button)
            // Rows are recycled, so buttons left from the previous item are cleared before this
            // item's buttons are added.
            layoutButton.removeAllViews()
            logcat("msg-------------> " + item.btns)
            // Overrides the earlier setGone: with buttons enabled, view_tag is still hidden when
            // this item has no btns.
            holder.setGone(R.id.view_tag, item.btns.isNullOrEmpty())
            item.btns?.forEach { content ->
                val btnItem = OrderHelper.getBtnString(content)
                // Codes that getBtnString maps to null get no button.
                if (btnItem != null) {
                    val newTexView = OrderHelper.getNewTexView(context, btnItem)
                    newTexView.setClickListener {
                        btnClickListener?.invoke(item, content)
                    }
                    layoutButton.addView(newTexView)
                }
            }
        }
    }

    /**
     * Set by the owner. It receives the tapped item and the raw button code, not the display text.
     */
    var btnClickListener: ((ItemBean, String) -> Unit)? = null
}
