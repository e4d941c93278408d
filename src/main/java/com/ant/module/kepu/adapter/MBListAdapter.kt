/*
 * Binds each ItemBean row by setting only its title into tv_title; no other view in the row is
 * bound here.
 */
package com.ant.module.kepu.adapter

import com.ant.demo.R
import com.ant.module.kepu.bean.ItemBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MBListAdapter : AppBaseAdapter<ItemBean>(R.layout.item_list_mb) {

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_title, item.title)
    }
}
