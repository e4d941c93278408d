/*
 * Same fields as XueWeiDetailBean without channel_id, image and obj; all default to empty or zero.
 */
package com.ant.module.xuewei.bean

data class XuwWeiBean(
    val create_date: String = "",
    val fullurl: String = "",
    val id: Int = 0,
    val name: String = "",
    val tagslist: List<Any> = emptyList(),
    val url: String = ""
)
