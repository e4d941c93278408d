/*
 * Holds one tracking entry for an order; each field defaults to empty or zero.
 */
package com.ant.module.aftersale.bean

data class ItemExpressBean(
    val changedate: String ="",
    val content: String ="",
    val createtime: Long =0,
    val location: String="",
    val reason: String="",
    val order_id: Int=0,
    val status: Int=0,
    val status_name: String="",
    val user_id: Int=0
)
