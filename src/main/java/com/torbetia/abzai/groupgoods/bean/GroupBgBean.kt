/*
 * Holds one ad entry with its image, background colour, link and position fields. Every field has
 * a default value.
 */
package com.torbetia.abzai.groupgoods.bean

data class GroupBgBean(
    val ad_id: Int = 0,
    val bg_color: String = "",
    val images: String = "",
    val is_login: Int = 0,
    val link_id: String = "",
    val name: String = "",
    val pid: Int = 0,
    val position_id: Int = 0,
    val status: Int = 0,
    val version: String = "",
    val weigh: Int = 0
)
