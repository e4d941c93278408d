/*
 * Inflates item_list_tab_inner for each string but binds nothing, so every row looks the same
 * whatever its item.
 */
package com.ant.module.diet.adapter

import com.ant.demo.R
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class InnterTabAdapter : AppBaseAdapter<String>(R.layout.item_list_tab_inner) {
    override fun convert(holder: BaseViewHolder, item: String) {
    }
}
