/*
 * Holds sign-in state, point entries and score; every field has a default.
 */
package com.torbetia.abzai.team.bean

data class TaskBean(
        val is_sign: Boolean = false,
        val pointdata: List<PointdataBean> = ArrayList(),
        val qiandao_point: String = "",
        val score: String = "0"
)
