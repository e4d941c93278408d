/*
 * Holds one record as read-only fields, each with a default value.
 */
package com.ant.module.diet.bean

/**
 * Equality compares all nine fields, list contents included.
 */
data class YaoShanBeanBean(
    val createtime:Int = 0,
    val id:Int = 0,
    val image:String="",
    val list:MutableList<String> = mutableListOf(),
    val name:String="",
    val noselected:String="",
    val pid:Int = 0,
    val status:Int = 0,
    val weigh:Int = 0
)
