/*
 * Holds one log record for an order; all fields have defaults, and images is untyped, with each
 * element being Any.
 */
package com.ant.module.aftersale.bean

data class LogBean(
    val aftersale_status: Int =0,
    val content: String="",
    val createtime: Int=0,
    val dispatch_status: Int=0,
    val id: Int=0,
    val images: List<Any> = emptyList(),
    val oper_id: Int=0,
    val oper_type: String="",
    val order_aftersale_id: Int=0,
    val order_id: Int=0,
    val reason: String="",
    val refund_status: Int=0
)
