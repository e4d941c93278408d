/*
 * Immutable record for one list entry, where every field defaults to empty text or zero.
 */
package com.ant.module.diet.bean

data class DpListBean(
    val gongxiao: String="",
    val id: Int=0,
    val image: String="",
    val memo: String="",
    val parent_title: String="",
    val title: String="",
    val yiji: Int=0
)
