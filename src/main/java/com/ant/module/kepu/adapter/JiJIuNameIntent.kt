/*
 * Used when isJiJiu is false: puts the clicked item's name under title and its id, as a string,
 * under id.
 */
package com.ant.module.kepu.adapter

import android.content.Intent

internal class JiJIuNameIntent(private val click: JiJIuItemClick) : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("title", click.item.name)
        it.putExtra("id", click.item.id.toString())
    }
}
