/*
 * Click handler for an inner CM entry: it opens the dialog activity with a fixed title, and
 * CMListItemIntent fills that intent from this click's item.
 */
package com.ant.module.kepu.adapter

import android.view.View
import com.ant.module.kepu.bean.ItemBean
import com.ant.module.mine.activity.startDialogActivity

internal class CMListItemClick(private val adapter: CMListInnerAdapter, val item: ItemBean) : (View) -> Unit {
    override fun invoke(it: View) {
        adapter.context.startDialogActivity("中医详情", listener = CMListItemIntent(this))
    }
}
