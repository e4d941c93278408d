/*
 * Extends UserBean with ad, list and status fields, each defaulted so an instance can be built
 * with no arguments; group alone may be null.
 */
package com.ant.module.mine.bean

import com.ant.base.user.UserBean
import com.ant.module.home.bean.BannerBean

data class MineBeanBean(
    val ad: AdBean = AdBean(),
    val adlist: MutableList<BannerBean> = mutableListOf(),
    val serviceslist: MutableList<ServiceListBean> = mutableListOf(),
    val coupons_num: Int = 0,
    val group: GroupBean? = null,
    val is_sign: Boolean = false,
    val mylist: List<BannerBean> = emptyList()
):UserBean()
