/*
 * Binds one team member row with nickname, invite code and circular avatar.
 */
package com.torbetia.abzai.team.adapter

import com.ant.glide.loadCircleImage
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.team.bean.TeamListBean

class TeamAdapter : AppBaseAdapter<TeamListBean>(R.layout.item_list_team) {

    override fun convert(holder: BaseViewHolder, item: TeamListBean) {
        holder.setText(R.id.tv_share_name, item.nickname)
        holder.setText(R.id.tv_share_code, "邀请码：${item.invited_user_id}")

        // The default head image is used when the avatar cannot be shown.
        holder.loadCircleImage(R.id.iv_pic, item.avatar,R.mipmap.icon_user_head_default)
    }
}
