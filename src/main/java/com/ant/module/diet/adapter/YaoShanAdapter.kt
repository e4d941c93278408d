/*
 * Binds list rows from YaoShanListBean, putting title in tv_name and gongxiao in tv_des as plain
 * text.
 */
package com.ant.module.diet.adapter

import com.ant.demo.R
import com.ant.module.diet.bean.YaoShanListBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class YaoShanAdapter : AppBaseAdapter<YaoShanListBean>(R.layout.item_list_yaoshan) {
    override fun convert(holder: BaseViewHolder, item: YaoShanListBean) {
        holder.setText(R.id.tv_name,item.title)
        holder.setText(R.id.tv_des,item.gongxiao)
    }

}
