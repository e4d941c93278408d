/*
 * Maps order action and state codes to the Chinese labels shown on order screens and builds button
 * views for those labels. getNewTexView styles a button by its text, so the label chosen by
 * getBtnString decides the look: only 取消订单 gets the gray cancel style, while the after-sale label
 * 取消 gets the white style.
 */
package com.ant.module.order

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.ant.demo.R
import com.ant.utils.getDp
import com.ant.utils.getResColor
import com.ant.utils.logcat

/**
 *
 *  Description ：订单助手
 */
object OrderHelper {

    /**
     * 获取订单按钮文本
     *    @param str String?
     * @param isAfter Boolean 是否属于售后列表
     * @return String?
     */
    fun getBtnString(str: String?, isAfter: Boolean = false): String? {
        logcat("str----->  $str")
        // Null or unknown codes give null, so a caller can skip making a button for them.
        return when (str) {
            "cancel" -> if (isAfter) "取消" else "取消订单"
            "pay" -> "立即支付"
            "express" -> "查看物流"
            "get" -> "确认收货"
            "aftersale" -> "申请售后"
            "re_aftersale" -> "重新售后"
            "aftersale_info" -> "售后详情"
            "groupon" -> "拼团详情"
            "comment" -> "去评价"
            "delete" -> "删除"
            else -> null
        }
    }

    /*
    * 获取按钮控件
    */
    fun getNewTexView(context: Context, str: String): TextView {
        return TextView(context).apply {
            // Fixed 77dp width, parent height and a 12dp end margin; the LinearLayout params
            // assume a LinearLayout parent.
            layoutParams = LinearLayout.LayoutParams(getDp(77), LinearLayout.LayoutParams.MATCH_PARENT)
                .apply { marginEnd = getDp(12) }
            gravity = Gravity.CENTER
            if (str == "取消订单") {
                setBackgroundResource(R.drawable.bg_btn_cancel)
                setTextColor(context.getResColor(R.color.color_gray))
            } else {
                setBackgroundResource(R.drawable.bg_btn_delete)
                setTextColor(Color.WHITE)
            }
            text = str
        }
    }

    //状态
    fun getOrderState(state: String): String {
        // Cancelled, unpaid and invalid orders show the amount as due; every other state, unknown
        // ones included, shows it as paid.
        return if (state == "cancel" || state == "nopay" || state == "invalid")
            "需付款："
        else
            "实付款："
    }

    //状态
    fun getOrderStateName(state: String): String {
        // Unknown codes give an empty string rather than null.
        return when {
            "nosend" == state -> "待发货"
            "nocomment" == state -> "待评价"
            "noget" == state -> "待收货"
            else -> ""
        }
    }
}
