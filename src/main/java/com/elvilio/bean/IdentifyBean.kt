package com.elvilio.bean

/**
 * 身份认证
 */
data class IdentifyBean(
    val avatar: String = "",
    val createtime: Long = 0L,
    val customer_service_id: Int = 0,
    val id: Int = 0,
    val lasttime: Int = 0,
    val nickname: String? = "",
    val name: String? = "",
    val session_id: String = "",
    val updatetime: Int = 0,
    val user_id: Int = 0
)
