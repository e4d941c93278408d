/*
 * Holds one comment entry; absent fields default to empty text or zero.
 */
package com.ant.module.community.bean

/**
 * Only is_likes and likes_total can change after creation.
 */
data class CommentListBean(
    val avatar: String? = "",
    val comment_addtime: Long=0,
    val comment_content: String="",
    val comment_id: Int = 0,
    val comment_status: Int = 0,
    val flag: Int = 0,

    var is_likes: Int  = 0,
    var likes_total: Int = 0,
    val nickname: String="",
    val user_id: Int = 0
)
