/*
 * Binds each health list row's image and formats an entry's view count into a participant label
 * through getNum.
 */
package com.ant.module.health.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.health.bean.HealthListBean
import com.ant.utils.formatToString
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HealthListAdapter : AppBaseAdapter<HealthListBean>(R.layout.item_list_health) {

    override fun convert(holder: BaseViewHolder, item: HealthListBean) {
        holder.loadImage(com.torbetia.abzai.R.id.iv_pic, item.image) { }
    }

    fun getNum(item: HealthListBean): String {
        // From 10000 up the count is shown in units of 万 (ten thousand): 25000 becomes 2.5 before
        // formatToString, while 9999 stays 9999人参与.
        return if (item.views >= 10000) {
            "${(item.views * 1.0 / 10000).formatToString()}万人参与"
        } else {
            "${item.views}人参与"
        }
    }
}
