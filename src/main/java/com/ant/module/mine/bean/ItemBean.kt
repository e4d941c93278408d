/*
 * Value record for one list item; unset fields default to zero or empty.
 */
package com.ant.module.mine.bean

data class ItemBean(
    val add_time: Long = 0,
    val record_id: Int = 0,
    val show_name: String = "",
    val type: Int = 0
)
