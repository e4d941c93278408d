/*
 * Lists goods parameters, one ParamBean per row, with its title and content in two text views.
 */
package com.ant.module.shop.adapter

import com.ant.demo.R
import com.ant.module.shop.bean.ParamBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoodsParmsAdapter : AppBaseAdapter<ParamBean>(R.layout.item_list_parms) {
    override fun convert(holder: BaseViewHolder, item: ParamBean) {
        holder.setText(R.id.tv_type, item.title)
        holder.setText(R.id.tv_content, item.content)

    }


}
