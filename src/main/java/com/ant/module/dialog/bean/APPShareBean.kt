/*
 * Holds share settings: poster backgrounds, images, domain, download URL and title. Every field
 * defaults to empty.
 */
package com.ant.module.dialog.bean

data class APPShareBean(
    val goods_poster_bg: String="",
    val groupon_poster_bg: String="",
    val image: String="",
    val inviteimg: List<String> =emptyList(),
    val share_domain: String="",
    val down_url:String="",
    val title: String="",
    val user_poster_bg: String="",
)
