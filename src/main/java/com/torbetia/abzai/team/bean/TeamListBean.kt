/*
 * One team-member row with ids, nickname, avatar and commission; absent fields default to zero or
 * empty text.
 */
package com.torbetia.abzai.team.bean

data class TeamListBean(
    val avatar: String = "",
    val commission: String = "",
    val createtime: Int = 0,
    val group_id: Int = 0,
    val invited_user_id: Int = 0,
    val level_diff: Int = 0,
    val nickname: String = "",
    val user_id:Int = 0
)
