/*
 * Extends BannerBean with a speak description and a keyword list, empty by default.
 */
package com.ant.module.home.bean

class RobotBean (
    val speak_desc: String="",
    val speak_keywords: List<String> = listOf()
) : BannerBean()
