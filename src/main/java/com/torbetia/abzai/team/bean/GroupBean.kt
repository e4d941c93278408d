/*
 * Holds one group's fields as immutable values, each defaulting to zero or an empty string.
 */
package com.torbetia.abzai.team.bean

data class GroupBean(
    val createtime: Int = 0,
    val id: Int = 0,
    val lid_type: Int = 0,
    val limit_money: String = "",
    val name: String = "",
    val rules: String = "",
    val status: String = "",
    val updatetime: Int = 0
)
