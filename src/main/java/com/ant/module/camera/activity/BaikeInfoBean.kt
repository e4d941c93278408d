/*
 * Immutable value with a description and two nullable strings, all three defaulting to empty
 * strings.
 */
package com.ant.module.camera.activity

data class BaikeInfoBean(
    val baike_url: String? = "",
    val description: String = "",
    val image_url: String? = ""
)
