/*
 * Value record for one lesson_list entry of SourseDetailBean, with every field defaulted.
 */
package com.ant.module.openGl.Bean

data class VideoListBean (
    val addtime:Int=0,
    val buynum:Int=0,
    val content:String="",
    val id:Int=0,
    val images:String="",
    val parentid:Int=0,
    val price:String="",
    val sectiontype:Int=0,
    val share_desc:String="",
    val status:Int=0,
    val title:String="",
    val videourl:String="",
    val virtual_buynum:Int=0,
    val visit_number:Int=0,
    val weigh:Int=0,
)
