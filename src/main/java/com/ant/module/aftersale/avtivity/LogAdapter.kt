/*
 * Binds after-sale log entries into list rows. The first row gets a different icon from the rest,
 * and each row shows the entry's reason, its content and its creation time, formatted as
 * year-month-day hour:minute.
 */
package com.ant.module.aftersale.avtivity

import com.ant.demo.R
import com.ant.module.aftersale.bean.ItemExpressBean
import com.ant.utils.TimeUtils
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LogAdapter: AppBaseAdapter<ItemExpressBean>(R.layout.item_list_sale_log) {
    override fun convert(helper: BaseViewHolder, item: ItemExpressBean) {
        // Uses the holder's current position, so the distinct icon follows whichever entry is at
        // the top.
        if(helper.adapterPosition == 0){
            helper.setImageResource(R.id.view_img,R.mipmap.icon_log_new)
        }else{
            helper.setImageResource(R.id.view_img,R.mipmap.icon_log_last)
        }
        helper.setText(com.torbetia.abzai.R.id.tv_title,item.reason)
        helper.setText(com.torbetia.abzai.R.id.tv_content,item.content)
        helper.setText(com.torbetia.abzai.R.id.tv_time, TimeUtils.timeFormat(item.createtime, "yyyy-MM-dd HH:mm"))
    }

}
