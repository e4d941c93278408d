/*
 * Binds each IntegralItemBean to an item_list_jifen row: title, yyyy-MM-dd date, signed amount,
 * and a round avatar shown only for money entries.
 */
package com.torbetia.abzai.integral.adapter

import com.ant.glide.loadCircleImage
import com.ant.utils.TimeUtils2
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.integral.bean.IntegralItemBean

class IntegralAdapter : AppBaseAdapter<IntegralItemBean>(
    R.layout.item_list_jifen,
) {

    override fun convert(holder: BaseViewHolder, item: IntegralItemBean) {
        holder.setText(R.id.tv_title, item.type_name)
        holder.setText(R.id.tv_time, TimeUtils2.timeFormat(item.createtime, "yyyy-MM-dd"))
        if (item.wallet_type == "money") {
            holder.loadCircleImage(R.id.iv_pic, item.avatar)
            holder.setVisible(R.id.iv_pic, true)
        } else {
            holder.setVisible(R.id.iv_pic, false)
        }
        item.wallet.let {
            holder.setText(R.id.tv_num, if (it.toDouble() > 0) "+$it" else it)
        }


    }
}
