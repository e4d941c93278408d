/*
 * Serializable data for a timed activity. Each field has a default, and rules may be null though
 * it starts as an empty RulesBean.
 */
package com.ant.module.shop.bean

import java.io.Serializable

data class ActivityBean(
    val endtime: Long = 0,
    val goods_ids: String = "",
    val id: String = "",
    val richtext_id: String = "",
    val richtext_title: String = "",
    val rules: RulesBean? = RulesBean(),
    val starttime: Long = 0,
    val title: String = "",
    val type: String = ""//groupon 限时拼团 seckill 限时秒杀
) : Serializable
