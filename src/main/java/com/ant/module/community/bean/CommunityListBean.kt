package com.ant.module.community.bean

/**
 * 功能：视频/音频/图片列表基本模型
 *
 */
open class CommunityListBean(
    //图片数组
    val images: String = "",

) : CommunityListBaseBean()
