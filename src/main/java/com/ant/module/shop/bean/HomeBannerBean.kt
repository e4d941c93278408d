/*
 * Bundles the banner, ad, icon, group and goods-tab data into one object.
 */
package com.ant.module.shop.bean

import com.ant.module.home.bean.BannerBean

/**
 * Each list defaults to a new empty mutable list, and group is the only nullable field.
 */
data class HomeBannerBean(
    val ad: MutableList<BannerBean> = mutableListOf(),
    val banner: MutableList<BannerBean> = mutableListOf(),
    val icon: MutableList<BannerBean> = mutableListOf(),
    val group: GoupBean? = GoupBean(),
    val goods_tab: MutableList<GoodsTabBean> = mutableListOf(),
    val ad_two: MutableList<BannerBean> = mutableListOf(),
)
