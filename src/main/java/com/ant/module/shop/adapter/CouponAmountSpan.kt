/*
 * Supplies a SpanUtils callback that builds a coupon label from a currency sign, the amount and
 * then the name.
 */
package com.ant.module.shop.adapter

import com.ant.module.shop.bean.CouponBean
import com.blankj.utilcode.util.SpanUtils

internal class CouponAmountSpan(private val item: CouponBean): (SpanUtils) -> Unit {
    /**
     * SpanUtils styles the latest append, so the 20 sp bold face applies to the amount only.
     */
    override fun invoke(it: SpanUtils) {
        it.append("¥")
            .append(item.amount)
            .setFontSize(20,true)
            .setBold()
            .append(item.name)
            .create()
    }
}
