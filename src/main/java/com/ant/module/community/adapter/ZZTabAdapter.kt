/*
 * Binds tab names in a list where the item at itemCheckPosition shows as selected, starting with
 * the first item.
 */
package com.ant.module.community.adapter

import android.view.View

import com.ant.demo.R
import com.ant.module.diet.bean.TabBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ZZTabAdapter :AppBaseAdapter<TabBean>(R.layout.item_list_zz_tab) {

    init {
        setItemCheckPosition(0)
    }

    override fun convert(holder: BaseViewHolder, item: TabBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_name,item.name)
        // This is set on every bind, true or false, so a reused view never keeps another row's
        // selected state.
        holder.getView<View>(com.torbetia.abzai.R.id.tv_name).isSelected=holder.absoluteAdapterPosition==itemCheckPosition
    }
}
