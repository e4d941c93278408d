package com.ant.module.diet.bean

/**
 * Equality compares all four fields, so type changes equality too.
 */
data class TabBean(
    val id:Int = 0,
    val keyword:String="",
    val name:String="",
    val type:Int = 0  //1为搜索内容进来的 0为搜索或其他途径挑选进来的
)
