/*
 * Holds one list item as an immutable value; every property defaults to an empty string or 0, so
 * it can be built with no arguments.
 */
package com.ant.module.kepu.bean

data class ManItemListBean(
    val bgimage: String = "",
    val createtime: Int = 0,
    val id: Int = 0,
    val image: String = "",
    val name: String = "",
    val pid: Int = 0,
    val status: Int = 0,
    val weigh: Int = 0
)
