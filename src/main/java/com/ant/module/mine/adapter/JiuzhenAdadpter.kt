/*
 * Binds each ItemBean into an item_list_jiuzhen row: tv_name gets show_name and tv_time gets
 * add_time as converted by TimeUtils2.getDateTime, with no other per-row state or logic.
 */
package com.ant.module.mine.adapter

import com.ant.demo.R
import com.ant.module.mine.bean.ItemBean
import com.ant.utils.TimeUtils2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R.id.tv_name
import com.torbetia.abzai.R.id.tv_time

class JiuzhenAdadpter : BaseQuickAdapter<ItemBean,BaseViewHolder>(R.layout.item_list_jiuzhen) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(tv_time,TimeUtils2.getDateTime(item.add_time))
        holder.setText(tv_name,item.show_name)
    }
}
