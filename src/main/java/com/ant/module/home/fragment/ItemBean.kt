package com.ant.module.home.fragment

/**
 首页列表的数据实体
 */
data class ItemBean(
    val comment: MutableList<CommentBean> = mutableListOf(),
    val comment_count: Int = 0,
    val createtime: Int = 0,
    val flag: Int = 0,
    val id: Int = 0,
    val image: String = "",
    val praise_count: Int = 0,
    val status: Int = 0,
    val theme: String = "",
    val title: String = "",
    val user_id: Int = 0,
    val view_count: Int = 0,
    val weigh: Int = 0,
)
