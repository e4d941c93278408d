package com.ant.module.community.bean

import com.ant.http.Bean.BasePageBean

/**
 * 功能：社区列表模型
 *
 */
data class CommunityBean(
    val data: MutableList<CommunityListBean> = mutableListOf(),
) : BasePageBean()
