/*
 * Fills the detail dialog intent with the clicked item's id as a string, plus its title.
 */
package com.ant.module.kepu.adapter

import android.content.Intent

internal class JiJIuItemIntent(private val click: JiJIuItemClick) : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("id", click.item.id.toString())
        it.putExtra("title", click.item.title)
    }
}
