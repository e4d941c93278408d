/*
 * Immutable value of seven text fields, none nullable, compared by value.
 */
package com.ant.module.camera.bean

data class ZhengxingBean(
    val aiteimoth: String,
    val jieshi: String,
    val jinjishiwu: String,
    val jinjiyundong: String,
    val shiyishiwu: String,
    val shiyiyundong: String,
    val zhengxing_name: String
)
