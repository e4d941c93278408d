/*
 * A single collected record: ids, type and time, with the CommunityListBean it points to. Every
 * field has a default value.
 */
package com.ant.module.community.bean

data class CollectItemBean(
    val collect_id: Int=0,
    val info: CommunityListBean =CommunityListBean(),
    val likes_addtime: Int=0,
    val source_id: String="",
    val type: Int=0,
    val user_id: String=""
)
