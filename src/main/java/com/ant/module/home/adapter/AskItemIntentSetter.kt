/*
 * Intent callback that stores the clicked item's id, as a string, under the ask_id extra.
 */
package com.ant.module.home.adapter

import android.content.Intent

class AskItemIntentSetter(private val click: AskItemClick) : (Intent) -> Unit {
    override fun invoke(p1: Intent) {
        p1.putExtra("ask_id", click.item.id.toString())
    }
}
