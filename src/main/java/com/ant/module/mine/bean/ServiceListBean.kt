/*
 * Holds a named group of BannerBean items, defaulting to an empty name and list.
 */
package com.ant.module.mine.bean

import com.ant.module.home.bean.BannerBean

data class ServiceListBean(
    val name: String = "",
    val listdata: List<BannerBean> = mutableListOf()
)
