/*
 * Data for the Android client's version and update settings; every field defaults to an empty
 * string, and only check_version may be null.
 */
package com.ant.module.home

data class AndroidBean(
    val app_link: String = "",
    val check_version: String? = "",
    val client_version: String = "",
    val is_show_window: String = "",
    val is_update: String = "",
    val update_link: String = "",
    val update_note: String = "",
    val update_version: String = ""
)
