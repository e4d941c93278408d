/*
 * Holds a file's url plus a full_url that may be null.
 */
package com.ant.module.camera.bean

data class FileBean(
    val full_url: String?,
    val url: String
)
