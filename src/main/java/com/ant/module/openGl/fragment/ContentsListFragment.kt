/*
 * Lists the lessons of the course held in CourseViewMode and reports the tapped lesson back
 * through itemPlay. New data replaces the list and resets the highlight to the first row. A tap
 * sets itemPlay unless that lesson is already playing. The adapter paints the title of the row at
 * itemCheckPosition red.
 */
package com.ant.module.openGl.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.openGl.Bean.VideoListBean
import com.ant.module.openGl.vm.CourseViewMode
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.getResColor
import com.ant.views.baseAdapter.setItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ContentsListFragment : BaseFragment() {

    override fun getMainContentViewId(): Int = R.layout.fragment_content_list


    override fun initRecyclerView() {
        super.initRecyclerView()
        val recyclerList = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerList.layoutManager = LinearLayoutManager(mContext)
        recyclerList.adapter = mAdapter

        mAdapter.setItemClickListener { position ->
            val item = mAdapter.getItem(position)
            // Tapping the lesson already in itemPlay does nothing, so observers are not triggered
            // again for the same lesson.
            if (viewMode.itemPlay.value != null && item == viewMode.itemPlay.value) {
                return@setItemClickListener
            }
            mAdapter.notifyDataSetChanged(position)
            viewMode.itemPlay.value = item
        }
    }

    override fun initData() {}

    /**
     * Created on first use, from the click listener or initComponents, with mActivity.
     */
    val viewMode by lazy {
        getViewModel(mActivity, CourseViewMode::class.java)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        viewMode.data.observeCatch(viewLifecycleOwner) {
            if (it != null) {
                // Each new course starts with its first lesson highlighted.
                mAdapter.itemCheckPosition = 0
                mAdapter.setNewInstance(it.lesson_list as MutableList<VideoListBean>)
            }
        }
    }

    val mAdapter: AppBaseAdapter<VideoListBean> =
        object : AppBaseAdapter<VideoListBean>(R.layout.item_list_video_list) {
            override fun convert(holder: BaseViewHolder, item: VideoListBean) {
                // The title turns red only for the row whose position equals itemCheckPosition;
                // every other title is black.
                holder.setTextColor(
                    R.id.tv_title, getResColor(
                        if (itemCheckPosition == holder.absoluteAdapterPosition)
                            R.color.color_font_red_default else R.color.color_black
                    )
                )
                // Only sectiontype 1 is labelled video; any other value is labelled audio.
                holder.setText(R.id.tv_type, if (item.sectiontype == 1) "视频" else "音频")
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_num, "${item.visit_number}次学习")
            }
        }
}
