/*
 * Named info entry; isCheck is its only mutable field.
 */
package com.ant.module.camera.bean

data class ListBean(
    var isCheck :Boolean,
    val info: String,
    val name: String
)
