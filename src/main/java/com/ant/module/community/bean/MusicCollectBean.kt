package com.ant.module.community.bean

import com.ant.http.Bean.BasePageBean

/**
 * 收藏列表返回
 */
data class MusicCollectBean(
    val data: MutableList<CollectMusicItemBean> = mutableListOf(),
): BasePageBean()
