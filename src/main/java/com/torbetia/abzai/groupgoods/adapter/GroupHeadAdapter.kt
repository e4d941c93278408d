/*
 * Binds GrouponLogBean entries to item_list_log rows. Each row shows the user's avatar as a
 * circle, and tv_head is visible only when is_leader equals 1.
 */
package com.torbetia.abzai.groupgoods.adapter

import com.ant.glide.loadCircleImage
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.groupgoods.bean.GrouponLogBean

class GroupHeadAdapter : AppBaseAdapter<GrouponLogBean>(R.layout.item_list_log) {
    override fun convert(holder: BaseViewHolder, item: GrouponLogBean) {
        holder.setVisible(R.id.tv_head,item.is_leader==1)
        holder.loadCircleImage(R.id.iv_pic,item.user_avatar)
    }
}
