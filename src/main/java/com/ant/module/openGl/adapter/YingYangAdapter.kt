/*
 * Shows each ItemBean as a name and a value with its unit.
 */
package com.ant.module.openGl.adapter

import com.ant.demo.R
import com.ant.module.diet.bean.ItemBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class YingYangAdapter : AppBaseAdapter<ItemBean>(R.layout.item_list_yingyang) {

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(R.id.tv_name, item.cs_title)
        // Value and unit join with no space: 12 and "g" display as "12g".
        holder.setText(R.id.tv_num, "${item.cs_value}${item.cs_unit_name}")
    }


}
