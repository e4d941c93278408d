/*
 * Mirrors CMItemBean field for field, except its nested list holds ManItemListBean rather than
 * ItemBean.
 */
package com.ant.module.kepu.bean

data class ManBingItemBean(
    val bgimage: String = "",
    val createtime: Int = 0,
    val id: Int = 0,
    val image: String = "",
    val list: List<ManItemListBean> = ArrayList(),
    val name: String = "",
    val pid: Int = 0,
    val status: Int = 0,
    val weigh: Int = 0
)
