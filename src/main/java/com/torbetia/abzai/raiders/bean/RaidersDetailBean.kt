/*
 * Immutable data holder for one raiders detail entry, carrying text, media lists, author and
 * counters for views, comments and praise.
 */
package com.torbetia.abzai.raiders.bean

/**
 * Every property has a default, so a no-argument instance works; only ad_img accepts null, and
 * view_count is text.
 */
data class RaidersDetailBean(
    val ad_img: String? = "",
    val author: String= "",
    val comment_count : Int = 0,
    val content: String = "",
    val createtime: Long= 0,
    val desc: String= "",
    val id: Int= 0,
    val images: List<String> = listOf(),
    val is_collect: Int= 0,
    val is_likes: Int = 0,
    val link_id: String= "",
    val link_type: String= "",
    val online_count : Int = 0,
    val pid: Int= 0,
    val praise_count: Int= 0,
    val praise_count_txt: Int= 0,
    val title: String= "",
    val video_url: String= "",
    val view_count: String= "0"
)
