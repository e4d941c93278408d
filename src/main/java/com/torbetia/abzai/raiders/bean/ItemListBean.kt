/*
 * Holds one list entry for the raider adapters. Every field has a default, and images and
 * video_url are nullable.
 */
package com.torbetia.abzai.raiders.bean

data class ItemListBean(
    val author: String = "",
    val author_log: String = "",
    val createtime: Long = 0,
    val desc: String = "",
    val id: Int = 0,
    val images: List<String>? = arrayListOf(),
    val pid: Int = 0,
    val title: String = "",
    val type: Int = 0,
    val video_url: String? = "",
    val view_count: Int = 0
)
