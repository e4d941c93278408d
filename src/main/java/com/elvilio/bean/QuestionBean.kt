package com.elvilio.bean

/**
 * 常见问题
 */
data class QuestionBean(
    val content: String = "",
    val id: Int = 0,
    val status: String = "",
    val title: String = "",
    val weigh: Int = 0
)
