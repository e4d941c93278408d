/*
 * Value holder whose defaults allow building it with no arguments.
 */
package com.ant.module.mine.bean

data class GroupBean(
    val lid_type: Int = 0,
    val limit_money: String = "",
    val name: String = "",
    val vip_expires_time: Long = 0
)
