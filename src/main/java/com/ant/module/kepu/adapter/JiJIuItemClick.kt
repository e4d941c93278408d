/*
 * Click handler for an inner entry: when the outer adapter's isJiJiu is true it opens the detail
 * dialog with id and title; otherwise it opens a dialog titled by the item's name.
 */
package com.ant.module.kepu.adapter

import android.view.View
import com.ant.module.kepu.bean.ItemBean
import com.ant.module.mine.activity.startDialogActivity

internal class JiJIuItemClick(private val adapter: JiJIuInnerAdapter, val item: ItemBean) : (View) -> Unit {
    override fun invoke(it: View) {
        if (adapter.outer.isJiJiu)
            adapter.context.startDialogActivity("急救详情", listener = JiJIuItemIntent(this))
        else it.context.startDialogActivity("慢病", listener = JiJIuNameIntent(this))
    }
}
