/*
 * Holds one health item's detail: cover, size, links, view count and its question list.
 */
package com.ant.module.health.bean

data class HealthContentBean(
    val bt_url: String? = "",
    val cover_image: String = "",
    val height: Int = 0,
    val id: Int = 0,
    val path_url: String = "",
    val question: List<QuestionBean> = listOf(),
    val status_text: String = "",
    val title: String = "",
    val views: Int = 0,
    val width: Int = 0
)
