/*
 * Data holder nesting one ObjsBean; with all defaults, a no-argument instance carries an empty
 * ObjsBean.
 */
package com.ant.module.xuewei.bean

data class XueWeiDetailBean(
    val channel_id: Int = 0,
    val create_date: String = "",
    val fullurl: String = "",
    val id: Int = 0,
    val image: String = "",
    val name: String = "",
    val obj: ObjsBean = ObjsBean(),
    val tagslist: List<Any> = emptyList(),
    val url: String = ""
)
