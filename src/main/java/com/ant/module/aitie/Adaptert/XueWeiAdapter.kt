/*
 * Binds one grid cell per acupoint, showing its name in the row layout it shares with another
 * list.
 */
package com.ant.module.aitie.Adaptert

import android.view.Gravity
import android.widget.TextView
import com.ant.demo.R
import com.ant.module.aitie.bean.MoxibustionAcupoint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 艾贴穴位: 每格一个穴位名, 与穴位百科列表同一行布局
 */
class XueWeiAdapter : BaseQuickAdapter<MoxibustionAcupoint, BaseViewHolder>(R.layout.item_list_xuewei) {

    override fun convert(holder: BaseViewHolder, item: MoxibustionAcupoint) {
        holder.setText(R.id.tv_xuwei, item.name)
        // Centring is set on every bind, so each recycled cell of this grid is centred whatever
        // the shared layout declares.
        holder.getView<TextView>(R.id.tv_xuwei).gravity = Gravity.CENTER
    }
}
