/*
 * A data class holding one record's text, image, colour, share and count fields together with a
 * list of GoodsBean items, with value equality and copy.
 */
package com.ant.module.shop.bean

/**
 * Every parameter has a default, so it can be built with no arguments, and each instance gets its
 * own empty goods_list.
 */
data class HuoDongBean(
    val add_time: Int = 0,
    val bg_color: String = "",
    val bg_image: String = "",
    val check_show: Int = 0,
    val content: String = "",
    val day_count: Int = 0,
    val goods_list: MutableList<GoodsBean> = mutableListOf(),
    val id: Int = 0,
    val link_id: String = "",
    val link_type: Int = 0,
    val memo: String = "",
    val music_url: String = "",
    val prize_bg: String = "",
    val prize_count: Int = 0,
    val share_desc: String = "",
    val share_image: String = "",
    val share_title: String = "",
    val status: Int = 0,
    val subtitle: String = "",
    val title: String = "",
    val turntable_bg: String = "",
    val type: Int = 0,
    val view_total: Int = 0
)
