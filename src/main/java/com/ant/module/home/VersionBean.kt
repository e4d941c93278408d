/*
 * Data holder for the Android release details returned by the server.
 */
package com.ant.module.home

data class VersionBean(
    val android: AndroidBean = AndroidBean(),
)
