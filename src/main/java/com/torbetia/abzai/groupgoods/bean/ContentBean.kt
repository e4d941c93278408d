/*
 * Holds one content entry linked to a goods id, with its pid and weigh.
 */
package com.torbetia.abzai.groupgoods.bean

data class ContentBean(
    val goods_id: Int = 0,
    val id: Int = 0,
    val name: String = "",
    val pid: Int = 0,
    val weigh: Int = 0
)
