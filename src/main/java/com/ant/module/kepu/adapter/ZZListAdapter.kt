/*
 * Adapter that fills each item_list_zz row from a ZhengZhuangBean.
 */
package com.ant.module.kepu.adapter

import com.ant.demo.R
import com.ant.module.kepu.bean.ZhengZhuangBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ZZListAdapter : AppBaseAdapter<ZhengZhuangBean>(R.layout.item_list_zz) {

    override fun convert(holder: BaseViewHolder, item: ZhengZhuangBean) {
        // Only the bean's title is shown, placed in tv_content; no other field is bound.
        holder.setText(com.torbetia.abzai.R.id.tv_content, item.title)
    }

}
