package com.ant.module.health.bean

/**
 * 健康问卷
 */
data class QuestionBean(
    val image: String = "",
    val q_id: Int = 0,
    val q_option: List<QOptionBean> = ArrayList(),
    val q_title: String = "",
    val video_url: String = ""
)
