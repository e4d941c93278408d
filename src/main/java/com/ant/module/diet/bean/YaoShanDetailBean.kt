/*
 * Holds one record of nine string and three integer values as an immutable data class, which gets
 * value-based equals, hashCode, copy and toString.
 */
package com.ant.module.diet.bean

/**
 * Every property has a default, so the class can be built with no arguments, and any value left
 * out reads as an empty string or zero.
 */
data class YaoShanDetailBean(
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
