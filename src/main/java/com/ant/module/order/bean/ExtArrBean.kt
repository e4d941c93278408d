/*
 * Immutable record in which only aftersale_id may be null; expired_time is a plain integer.
 */
package com.ant.module.order.bean

data class ExtArrBean(
    val aftersale_id: String?,
    val buy_type: String,
    val expired_time: Int,
    val groupon_id: Int
)
