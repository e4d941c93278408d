/*
 * Shows each after-sale type name in a row whose check view is tied to this adapter through
 * setItemCheck.
 */
package com.ant.module.aftersale.adapter

import com.ant.demo.R
import com.ant.module.aftersale.bean.TypelistBean
import com.ant.views.setItemCheck
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AfterTypeAdapter : AppBaseAdapter<TypelistBean>(R.layout.item_list_after_type) {
    override fun convert(holder: BaseViewHolder, item: TypelistBean) {
        holder.setItemCheck(R.id.check_view, this)
        holder.setText(R.id.tv_current, item.name)
    }
}
