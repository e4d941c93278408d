/*
 * Describes one search result as a data class extending BannerBean, where every property has a
 * default so it can be built with no arguments.
 */
package com.ant.module.home.bean

/**
 * Generated equality and copy use only these constructor properties, not BannerBean's state.
 */
data class SearchBean(
    val add_time: Long = 0,
    val avatar: String = "",
    val collect_total: Int = 0,
    val community_id: Int = 0,
    val content: String = "",
    val height: Int = 0,
    val image: String = "",
    val is_collect: Int = 0,
    val is_likes: Int = 0,
    val likes_total: Int = 0,
    val nickname: String = "",
    val short_content: String = "",
    val title: String = "",
    val type: Int = 0,
    val video_url: String = "",
    val views_total: Int = 0,
    val width: Int = 0,
    val price: String = "",
    val total_sales: String = ""
) : BannerBean()
