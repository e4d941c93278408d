package com.ant.module.aftersale.bean

/**
 * 获取售后类型
 */
data class TypelistBean(
    val type: String="",
    val name: String=""
)
