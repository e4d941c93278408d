package com.ant.module.community.bean

/**
 * 功能：社区详情模型
 *
 */
class CommunityDetailBean(
    //图片数组
    val images: List<String> = emptyList(),
) : CommunityListBaseBean()
