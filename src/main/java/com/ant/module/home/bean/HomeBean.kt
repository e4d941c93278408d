/*
 * Holds the home screen payload: a splash image string plus lists of entries, banners, ads,
 * marquee messages and popups, each defaulting to empty so absent fields give empty lists.
 */
package com.ant.module.home.bean

import com.ant.module.community.bean.CommunityTabBean

data class HomeBean(
    //开机广告
    val homeimg: String="",

    //首页双击文章TypeBean
    val adone: MutableList<HomeTypeBean> = mutableListOf(),

    //首页分类入口TypeBean
    val baike: MutableList<HomeTypeBean> = mutableListOf(),

    val banner: MutableList<BannerBean> = mutableListOf(),

    val icon: MutableList<HomeTypeBean> = mutableListOf(),
    //首页广告
    val newsad: MutableList<CommunityTabBean> = mutableListOf(),
    //首页消息
    val message: MutableList<MarqueeBean> = mutableListOf(),
    //首页浮窗
    val home_dialog: MutableList<BannerBean> = mutableListOf()

)
