/*
 * Pairs an integer check value with version details, both defaulting when absent.
 */
package com.ant.module.home

data class CommonConfigBean(
    val check: Int = 0,
    val version: VersionBean =VersionBean()
)
