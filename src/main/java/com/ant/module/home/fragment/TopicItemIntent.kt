/*
 * Intent-filling callback that puts the item's id, converted to a string, under ask_id.
 */
package com.ant.module.home.fragment

import android.content.Intent

internal class TopicItemIntent(private val item: ThemeItemBean) : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("ask_id", item.id.toString())
    }
}
