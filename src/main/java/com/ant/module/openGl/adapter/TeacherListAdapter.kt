/*
 * Binds each TeacherlistBean into a row with a circular portrait, the name and the introduction
 * text.
 */
package com.ant.module.openGl.adapter

import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.module.openGl.Bean.TeacherlistBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TeacherListAdapter : AppBaseAdapter<TeacherlistBean>(R.layout.item_list_teacher) {
    override fun convert(holder: BaseViewHolder, item: TeacherlistBean) {
        holder.loadCircleImage(R.id.iv_pic, item.image)
        holder.setText(R.id.tv_user_name, item.name)
        // Each space becomes a line break, so "a b" displays as two lines.
        holder.setText(R.id.tv_des, item.introduce.replace(" ", "\n"))
    }

}
