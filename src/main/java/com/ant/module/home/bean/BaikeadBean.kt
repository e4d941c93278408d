/*
 * Banner entry that adds an icon URL and an is_login flag.
 */
package com.ant.module.home.bean

data class BaikeadBean(val icon_url: String="", val is_login: Int=0) : BannerBean()
