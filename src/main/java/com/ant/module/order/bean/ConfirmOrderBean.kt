/*
 * Mutable name and price text, with a click flag that defaults to false.
 */
package com.ant.module.order.bean

data class ConfirmOrderBean(
    var name: String,
    var price: String,
    val canClick: Boolean = false
)
