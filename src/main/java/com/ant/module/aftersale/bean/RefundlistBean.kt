package com.ant.module.aftersale.bean

/**
 * 获取原因
 */
data class RefundlistBean(
    val id: Int=0,
    val name: String=""
)
