/*
 * Pairs a type label with its probability as a Double.
 */
package com.ant.module.camera.bean

data class SkinColorBean(
    val probability: Double,
    val type: String
)
