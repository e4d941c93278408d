/*
 * Item type whose string id defaults to "0"; description, image and type are nullable.
 */
package com.ant.module.shop.bean

data class ShopItemTypeBean(
    val description: String? = "",
    val id: String = "0",
    val image: String? = "",
    val name: String = "",
    val pid: Int = 0,
    val type: String? = "",
    val weigh: Int = 0
) {
}
