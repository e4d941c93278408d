/*
 * Binds one task row with its icon, its name with today's progress, a description and a claim
 * button. The button's text and opacity follow is_get, and the button is registered so that
 * TaskActivity's child-click listener receives its taps.
 */
package com.torbetia.abzai.team.adapter

import android.widget.TextView
import com.ant.glide.loadImage
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.addChildClickViewId
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.team.bean.PointdataBean

class TaskListAdapter : AppBaseAdapter<PointdataBean>(R.layout.item_list_task) {

    override fun convert(holder: BaseViewHolder, item: PointdataBean) {
        holder.loadImage(R.id.iv_pic, item.images)
        // For example, an action_name of "share" with get_point 2 and today_limit 5 shows
        // "share(2/5)".
        holder.setText(R.id.tv_name, item.action_name+"(${item.get_point}/${item.today_limit})")
        holder.setText(R.id.tv_jifen, "完成${item.action_name}任务获得积分")

        val tvClick = holder.getView<TextView>(R.id.tv_click)
        // Both branches set text and alpha because rows are recycled; an is_get of 0 shows the
        // reward at full opacity.
        if(item.is_get==0){
            tvClick.text = "+${item.point}积分"
            tvClick.alpha = 1f
        }else{
            tvClick.alpha = 0.5f
            tvClick.text = "已完成"
        }

        // Without this registration, TaskActivity's child click listener would never fire for the
        // button.
        addChildClickViewId(holder, R.id.tv_click)
    }
}
