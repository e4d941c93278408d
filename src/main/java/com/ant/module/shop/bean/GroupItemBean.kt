/*
 * Holds one group-buy record; every field has a default, so it can be built without arguments.
 */
package com.ant.module.shop.bean

data class GroupItemBean(
    val current_num: Int=0,
    val team_num: Int=0, //拼团所需人数
    val activity_id: Int=0,
    val avatar: String? = "",
    val groupon_id: Int=0,
    val nickname: String? = "",
    val num: String="0",
    val user_id: Int=0
)
