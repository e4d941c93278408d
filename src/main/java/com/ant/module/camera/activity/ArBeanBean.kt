/*
 * Immutable value holding keyword, root, score and a nullable BaikeInfoBean; every parameter has a
 * default, so it can be built with no arguments.
 */
package com.ant.module.camera.activity

data class ArBeanBean(
    val baike_info: BaikeInfoBean? = BaikeInfoBean(),
    val keyword: String = "",
    val root: String = "",
    val score: Double = 0.0
)
