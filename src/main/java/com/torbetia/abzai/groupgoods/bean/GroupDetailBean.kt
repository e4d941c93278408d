/*
 * Holds one group record: its goods, a list of GrouponLogBean entries and an optional MyBean, each
 * property defaulting to zero, empty or a default-constructed object.
 */
package com.torbetia.abzai.groupgoods.bean

import com.ant.module.shop.bean.GoodsDetailBean

/**
 * The properties are val, but groupon_log is a MutableList, so its entries can still change. my is
 * nullable even though its default is a non-null MyBean.
 */
data class GroupDetailBean(
    val activity_id: Int = 0,
    val createtime: Int = 0,
    val current_num: Int = 0,
    val expiretime: Long = 0,
    val goods: GoodsDetailBean = GoodsDetailBean(),
    val goods_id: Int = 0,
    val groupon_log: MutableList<GrouponLogBean> = arrayListOf(),
    val id: Int = 0,
    val my: MyBean? = MyBean(),
    val num: Int = 0,
    val status: String = "",
    val updatetime: Int = 0,
    val user_id: Int = 0
)
