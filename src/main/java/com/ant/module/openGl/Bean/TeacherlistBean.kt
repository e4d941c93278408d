/*
 * Value record whose fields all have defaults, so it builds with no arguments.
 */
package com.ant.module.openGl.Bean

data class TeacherlistBean (
    val id:Int=0,
    val image:String="",
    val introduce:String="",
    val name:String="",
    val status:Int=0,
    val weigh:Int=0,
)
