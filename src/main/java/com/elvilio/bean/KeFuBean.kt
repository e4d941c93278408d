package com.elvilio.bean

/**
 * 客服中心初始化数据
 */
data class KeFuBean(
    val config: ConfigBean = ConfigBean(),//配置
    val emoji: List<EmojiBean> = emptyList(),//表情
    val question: List<QuestionBean>? = ArrayList()
)
