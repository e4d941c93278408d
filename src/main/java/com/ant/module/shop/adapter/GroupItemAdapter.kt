/*
 * Shows rows of GroupItemBean entries: the avatar, the nickname with the team size, and the
 * current member count. A tv_click view is registered for child clicks so the adapter's host can
 * handle taps on it.
 */
package com.ant.module.shop.adapter

import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.module.shop.bean.GroupItemBean
import com.ant.utils.getResColor
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.addChildClickViewId
import com.ant.utils.setSpanText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupItemAdapter : AppBaseAdapter<GroupItemBean>(R.layout.item_list_group_detail) {
    override fun convert(holder: BaseViewHolder, item: GroupItemBean) {
        holder.setText(R.id.tv_user_name, item.nickname + ":" + item.team_num + "人团")
        // Built from three appended pieces, with the colour set right after appending the count,
        // e.g. "3人", so the count can stand out in the red resource colour.
        holder.setSpanText(R.id.tv_num)
            .append("已有")
            .append(item.current_num.toString() + "人")
            .setForegroundColor(context.getResColor(R.color.color_font_red_default))
            .append("参团")
            .create()

        holder.loadCircleImage(R.id.iv_user_head, item.avatar, R.mipmap.icon_user_head_default)
        addChildClickViewId(holder, R.id.tv_click)

    }


}
