/*
 * Binds one row per syndrome: the syndrome name, with its acupoint names joined by "、" below.
 */
package com.ant.module.aitie.Adaptert

import com.ant.demo.R
import com.ant.module.aitie.bean.JiaJiuItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 辨证加灸: 每行一个证候 jiajiu, 其下为要加灸的穴位名
 */
class JiaJiuAdapter : BaseQuickAdapter<JiaJiuItemBean, BaseViewHolder>(R.layout.item_list_jiajiu) {

    override fun convert(holder: BaseViewHolder, item: JiaJiuItemBean) {
        holder.setText(R.id.tv_name, item.jiajiu)
        // Joining [A, B] gives "A、B". An empty list gives empty text.
        holder.setText(R.id.tv_content, item.xuewei.joinToString("、"))
    }
}
