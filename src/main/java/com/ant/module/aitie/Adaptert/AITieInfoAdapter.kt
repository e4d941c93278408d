/*
 * Binds each AiTieInfoListBean to an item_layout_aitie_info row by writing the bean's name into
 * tv_content; no other bean field is shown.
 */
package com.ant.module.aitie.Adaptert

import com.ant.demo.R
import com.ant.module.aitie.bean.AiTieInfoListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AITieInfoAdapter :
    BaseQuickAdapter<AiTieInfoListBean, BaseViewHolder>(R.layout.item_layout_aitie_info) {
    var itemCheck = 0
    override fun convert(holder: BaseViewHolder, item: AiTieInfoListBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_content, item.name)
        holder.adapterPosition
    }
}
