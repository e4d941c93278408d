/*
 * Holds basic settings with defaults; ConfigBean carries it as its basic field.
 */
package com.elvilio.bean

data class BasicBean(
    val allocate: String="",
    val last_customer_service: Int=0,
    val notice: String=""
)
