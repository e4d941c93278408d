/*
 * Same group shape as CMItemBean minus createtime, still nesting a list of ItemBean entries.
 */
package com.ant.module.kepu.bean

data class JiJiuListBean(
    val bgimage: String = "",
    val id: Int = 0,
    val image: String = "",
    val list: List<ItemBean> = ArrayList(),
    val name: String = "",
    val pid: Int = 0,
    val status: Int = 0,
    val weigh: Int = 0
)
