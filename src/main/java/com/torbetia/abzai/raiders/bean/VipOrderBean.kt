/*
 * Carries only out_trade_no, which has no default and must be supplied.
 */
package com.torbetia.abzai.raiders.bean

data class VipOrderBean (
    val out_trade_no : String
)
