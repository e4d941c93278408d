/*
 * Holds one customer-service agent record, and every field defaults to zero or an empty string.
 */
package com.elvilio

data class CustomerServiceBean(
    val admin_id: Int = 0,
    val avatar: String = "",
    val busy_percent: Double = 0.0,
    val current_num: Int = 0,
    val id: Int = 0,
    val lasttime: Int = 0,
    val max_num: Int = 0,
    val name: String = "",
    val status: String = ""
)
