/*
 * Binds each option as one line of text. No empty view is shown when the list is empty.
 */
package com.ant.module.dialog.adapter

import com.ant.demo.R
import com.ant.module.dialog.bean.ItemCheckBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 选项列表, 每项一行文字
 */
class ItemCheckAdapter : AppBaseAdapter<ItemCheckBean>(R.layout.item_list_check, isShowEmptyView = false) {
    override fun convert(holder: BaseViewHolder, item: ItemCheckBean) {
        holder.setText(R.id.tv_content, item.name)
    }
}
