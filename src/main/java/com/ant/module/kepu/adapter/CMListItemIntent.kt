/*
 * Fills the dialog intent with the clicked item's id as a string under id, and its title under
 * title.
 */
package com.ant.module.kepu.adapter

import android.content.Intent

internal class CMListItemIntent(private val click: CMListItemClick) : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("id", click.item.id.toString())
        it.putExtra("title", click.item.title)
    }
}
