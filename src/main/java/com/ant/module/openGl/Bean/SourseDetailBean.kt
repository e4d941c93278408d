/*
 * Holds one detail record whose lesson_list carries VideoListBean entries, with a default for
 * every field.
 */
package com.ant.module.openGl.Bean

data class SourseDetailBean (
    val buynum:Int=0,
    val descript:String="",
    val id:Int=0,
    val images:String="",
    val lesson_list:MutableList<VideoListBean?> = ArrayList(),
    val lesson_total:Int=0,
    val name:String="",
    val price:Double=0.00,
    val sectiontype:Int=0,
    val share_desc:String="",
    val visit_number:Int=0,
)
