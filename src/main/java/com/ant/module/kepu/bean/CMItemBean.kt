/*
 * Group record with images, name, status, weigh and nested ItemBean entries; every field defaults
 * to empty or zero.
 */
package com.ant.module.kepu.bean

data class CMItemBean(
    val bgimage: String = "",
    val createtime: Int = 0,
    val id: Int = 0,
    val image: String = "",
    val list: List<ItemBean> = ArrayList(),
    val name: String = "",
    val pid: Int = 0,
    val status: Int = 0,
    val weigh: Int = 0
)
