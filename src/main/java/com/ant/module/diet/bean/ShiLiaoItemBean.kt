package com.ant.module.diet.bean

/**
 * Absent fields fall back to 0, empty text or an empty list.
 */
data class ShiLiaoItemBean(
    //食疗id
    val id:Int = 0,
    //图片
    val image:String="",
    //标签列表
    val list:MutableList<TabBean> = mutableListOf(),
    //标题名称
    val name:String="",
    //图片
    val noselected:String="",
)
