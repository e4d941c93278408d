/*
 * Adds collect and like flags, a description and a view count to the player's audio info for music
 * list rows.
 */
package com.ant.module.music.bean

import com.music.player.lib.bean.BaseAudioInfo

/**
 * 音乐列表
 */
data class MusicListBean(
    var is_collect: Int = 0,
    var is_likes: Int = 0,
    val music_description: String = "",
    val views_total: Int = 0,
) : BaseAudioInfo() {
    override fun toString(): String {
        // Includes the base class string so inherited audio fields show up too.
        return "MusicListBean(is_collect=$is_collect, is_likes=$is_likes, music_description='$music_description', views_total=$views_total,${super.toString()})"
    }
}
