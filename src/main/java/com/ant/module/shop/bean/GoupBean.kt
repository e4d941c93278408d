/*
 * Bundles link fields with a ShopListBean list, and every field defaults to empty or zero.
 */
package com.ant.module.shop.bean

data class GoupBean(
    val desc: String = "",
    val images: String = "",
    val is_login: Int = 0,
    val link_id: String = "",
    val link_type: Int = 0,
    val list: List<ShopListBean> = ArrayList(),
    val name: String = ""
)
