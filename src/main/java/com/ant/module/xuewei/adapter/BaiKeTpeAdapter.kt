/*
 * Shows a list of DiseaseTypeBean rows, each with its name as text. The row whose adapter position
 * equals itemCheck gets a white background and every other row a fixed grey one, so exactly one
 * row stands out.
 */
package com.ant.module.xuewei.adapter

import android.graphics.Color
import com.ant.demo.R
import com.ant.module.xuewei.bean.DiseaseTypeBean
import com.ant.utils.logcat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BaiKeTpeAdapter : BaseQuickAdapter<DiseaseTypeBean, BaseViewHolder>(R.layout.item_list_baike_type) {
    /**
     * Selected row position. It starts at 0, so the first row is highlighted at first. Assigning a
     * new value does not redraw anything, so the caller must also refresh the old and new rows.
     */
    var itemCheck = 0

    override fun convert(holder: BaseViewHolder, item: DiseaseTypeBean) {
        logcat("msg------------${itemCheck}    -----------${holder.adapterPosition}")
        // The selected type gets a white background, the others a grey one
        if (itemCheck == holder.adapterPosition) {
            holder.setBackgroundResource(com.torbetia.abzai.R.id.iv_user_head, R.color.color_white)
        } else {
            holder.setBackgroundColor(com.torbetia.abzai.R.id.iv_user_head, Color.parseColor("#E6E6E6"))
        }
        holder.setText(com.torbetia.abzai.R.id.tv_name, item.name)
    }
}
