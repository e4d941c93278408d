/*
 * Click handler, usable wherever a (View) -> Unit is expected, that opens a dialog activity titled
 * 问题详情 for the held item.
 */
package com.ant.module.home.adapter

import android.view.View
import com.ant.module.home.fragment.ItemBean
import com.ant.module.mine.activity.startDialogActivity

class AskItemClick(private val adapter: AskListAdapter, val item: ItemBean) : (View) -> Unit {
    override fun invoke(p1: View) {
        adapter.context.startDialogActivity("问题详情", AskItemIntentSetter(this))
    }
}
