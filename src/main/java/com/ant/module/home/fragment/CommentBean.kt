package com.ant.module.home.fragment

/**
 首页列表的评论列表实体
 */
data class CommentBean(
    val id: Int = 0,
    val url: String = "",
    val ask_id: Int = 0,
    val avatar: String = "",
    val comment_addtime: Long = 0L,
    val comment_content: String = "",
    val comment_id: Int = 0,
    val comment_parent_id: String = "",
    val comment_status: Int = 0,
    val flag: Int = 0,
    val likes_total: Int = 0,
    val nickname: String = "",
    val user_id: Int = 0,
)
