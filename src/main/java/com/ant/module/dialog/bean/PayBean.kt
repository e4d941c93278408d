/*
 * Carries the payment payload string, which is empty when not supplied.
 */
package com.ant.module.dialog.bean

data class PayBean(
    val pay_data:String=""
)
