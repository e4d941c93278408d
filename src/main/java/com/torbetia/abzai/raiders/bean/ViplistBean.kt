/*
 * Holds one gift entry; every field has a default, so construction needs no arguments.
 */
package com.torbetia.abzai.raiders.bean

data class ViplistBean(
    val gift_desc: String = "",
    val gift_id: Int = 0,
    val gift_images: String = "",
    val gift_name: String = "",
    val gift_price: String = "",
    val gift_validity: Int = 0,
    val unit: String = ""
)
