/*
 * Immutable record of three text fields, including a text id, each defaulting to empty.
 */
package com.ant.module.diet.bean

data class FoodlistBean (
    val id:String="",
    val gongxiao:String="",
    val title:String=""
)
