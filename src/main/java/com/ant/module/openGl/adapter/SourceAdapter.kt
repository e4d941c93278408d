/*
 * Renders SourceItemBean rows with a rounded cover, name, lesson and study counts and a video or
 * audio tag. When attached to a RecyclerView, it installs a sized empty view.
 */
package com.ant.module.openGl.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.openGl.Bean.SourceItemBean
import com.ant.utils.dp
import com.ant.utils.screenWidth
import com.ant.views.isSelected
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SourceAdapter : AppBaseAdapter<SourceItemBean>(R.layout.item_list_source, null, false) {

    init {
        itemCheckPosition = 1
    }

    override fun convert(holder: BaseViewHolder, item: SourceItemBean) {
        holder.loadRoundImage(R.id.iv_pic, item.images, 6.dp, 0)
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_des, "${item.lesson_total}讲|${item.visit_number}学习")
        // Only sectiontype 1 is video; any other value leaves the tag unselected and labelled
        // audio.
        val isVideo = item.sectiontype == 1
        holder.isSelected(R.id.check_view, isVideo)// 状态修改
        holder.setText(R.id.check_view, if (isVideo) "视频" else "音频")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Skipped when no factory is registered or it returns null; otherwise the view spans
        // screen width less 26 dp and 400 dp of height.
        AppBaseAdapter.emptyView?.invoke(recyclerView.context)?.let {
            it.layoutParams = ViewGroup.LayoutParams(screenWidth - 26.dp, 400.dp)
            setEmptyView(it)
        }
    }

}
