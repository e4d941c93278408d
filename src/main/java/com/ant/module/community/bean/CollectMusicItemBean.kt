/*
 * A collected music record: ids, type and time, with the MusicListBean it points to. Every field
 * has a default value.
 */
package com.ant.module.community.bean

import com.ant.module.music.bean.MusicListBean

data class CollectMusicItemBean(
    val collect_id: Int=0,
    val info: MusicListBean = MusicListBean(),
    val likes_addtime: Int=0,
    val source_id: String="",
    val type: Int=0,
    val user_id: String=""
)
