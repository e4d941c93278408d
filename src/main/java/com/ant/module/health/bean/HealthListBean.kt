/*
 * One row of the health list, bound by HealthListAdapter and counted by getNum.
 */
package com.ant.module.health.bean

data class HealthListBean(
    val content: String = "",
    val id: Int = 0,
    val image: String = "",
    val is_position: Int = 0,
    val status_text: String = "",
    val title: String = "",
    val views: Int = 0
)
