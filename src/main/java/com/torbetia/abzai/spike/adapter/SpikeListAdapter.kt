/*
 * Binds one flash-sale product row: image, title, a buy button whose state follows the list type,
 * a sold-share percentage with its bar, and a price line with the sale price followed by the
 * struck original price.
 */
package com.torbetia.abzai.spike.adapter

import android.widget.ProgressBar
import android.widget.TextView

import com.ant.glide.loadImage
import com.ant.module.shop.bean.ShopListBean
import com.ant.utils.formatToString
import com.ant.utils.getResColor
import com.ant.utils.logcat
import com.ant.utils.setSpanText
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R

class SpikeListAdapter(val type: String) : AppBaseAdapter<ShopListBean>(R.layout.item_list_spike) {


    override fun convert(holder: BaseViewHolder, item: ShopListBean) {

        holder.loadImage(R.id.iv_pic, item.image)
        holder.setText(R.id.tv_name, item.title)
        holder.getView<TextView>(R.id.tv_buy).apply {
            // The button can be tapped only on the "ing" list. On "ended" it also reads as ended,
            // while on any other type it keeps the buy label but stays disabled.
            isEnabled = type == "ing"
            text = when (type) {
                "ended" -> "已结束"
                else -> "立即抢购"
            }
        }

        var progress = 0.0
        // If anything in this block throws, the trace is printed and binding goes on. Progress
        // stays 0.0 unless the division had already run.
        try {
            // This gives the share of total units sold. For example, sales 30 and stock 70 give 30
            // * 100.0 / 100 = 30.0.
            // With nothing sold and nothing in stock the share stays 0 instead of 0/0 = NaN.
            if (item.stock + item.sales > 0) progress = (item.sales * 100.0) / (item.stock + item.sales)
            logcat("sales--aa ${item.sales}  stock--> ${item.stock}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.setText(R.id.tv_progress, "已抢${progress.formatToString()}%")
        // The bar takes the share truncated to an integer, so 66.67 shows as 66.
        holder.getView<ProgressBar>(R.id.progress).progress =
            progress.toInt()
        // The colour, size and strikethrough calls come after the original-price append.
        holder.setSpanText(R.id.tv_price)
            .append("¥")
            .append("${item.price} ")
            .append("¥${item.original_price}")
            .setForegroundColor(getResColor(context, R.color.color_hind_999))
            .setFontSize(12, true)
            .setStrikethrough()
            .create()
    }

}
