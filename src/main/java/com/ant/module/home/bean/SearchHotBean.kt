/*
 * Wraps the hot search strings, an empty list when none are given.
 */
package com.ant.module.home.bean

data class SearchHotBean(
    val search_hot: List<String> = arrayListOf()
)
