/*
 * Binds each XuwWeiBean in the list to a row that shows only its name.
 */
package com.ant.module.xuewei.adapter

import android.view.Gravity
import android.widget.TextView
import com.ant.demo.R
import com.ant.module.xuewei.bean.XuwWeiBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class XueWeiListAdapter : BaseQuickAdapter<XuwWeiBean, BaseViewHolder>(R.layout.item_list_xuewei) {

    override fun convert(holder: BaseViewHolder, item: XuwWeiBean) {
        holder.setText(R.id.tv_xuwei, item.name)
        // Centring is applied on every bind, so each reused row shows the name centred whatever
        // its layout sets.
        holder.getView<TextView>(R.id.tv_xuwei).gravity = Gravity.CENTER
    }
}
