/*
 * Immutable order record; both amounts are held as strings, user_id and id as integers.
 */
package com.ant.module.order.bean

data class CreateOrderBean(
    val id: Int,
    val order_sn: String,
    val type: String,
    val user_id: Int,
    val out_trade_no: String,
    val total_amount: String,
    val total_fee: String
)
