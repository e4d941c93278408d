/*
 * Record of a user's avatar, id, nickname and url, defaulting to empty or zero.
 */
package com.ant.module.shop.bean

data class UserBean(
        val avatar: String = "",
        val id: Int = 0,
        val nickname: String = "",
        val url: String = ""
)
