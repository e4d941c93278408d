/*
 * Holds a comment list together with counts, ids and text fields. Every property has a default, so
 * the class can be built with no arguments.
 */
package com.ant.module.home.fragment

data class ThemeItemBean(
    val comment: List<CommentBean> = ArrayList(),
    val comment_count: Int = 0,
    val createtime: Int = 0,
    val flag: Int = 0,
    val id: Int = 0,
    val image: String = "",
    val praise_count: Int = 0,
    val status: Int = 0,
    val theme: String = "",
    val is_likes: Int = 0,
    val title: String = "",
    val user_id: Int = 0,
    val view_count: Int = 0,
    val weigh: Int = 0,
)
