/*
 * Holds the same twelve properties as YaoShanDetailBean, with the same names, types and defaults,
 * as a separate immutable data class.
 */
package com.ant.module.diet.bean

/**
 * Because it is a distinct type, it never equals a YaoShanDetailBean, even one holding identical
 * values.
 */
data class YaoShanListBean(
    val gongxiao: String = "",
    val id: Int = 0,
    val jinji: String = "",
    val label: String = "",
    val pid: Int = 0,
    val shicai: String = "",
    val shifa: String = "",
    val status: Int = 0,
    val swkey: String = "",
    val tags: String = "",
    val title: String = "",
    val zuofa: String = ""
)
