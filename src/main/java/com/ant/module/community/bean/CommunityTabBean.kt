package com.ant.module.community.bean

/**
 * 功能：社区tab模型
 *
 */

data class CommunityTabBean(
    //id索引
    val id: Int = 0,

    //标题
    val name: String = "",
    // 状态 1-开启 0-关闭
    val status: Int = 0,
    // 排序权重
    val weigh: Int = 0,
)
