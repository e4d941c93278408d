/*
 * Lists the music recommended by the report, taken from the host activity's FaceViewModel. Tapping
 * a track marks that row and starts playing the whole list from that track onward.
 */
package com.ant.module.camera.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.camera.adapter.MusicConditionAdaption
import com.ant.module.camera.viewmodel.FaceViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.music.player.lib.manager.MusicPlayerManager

/**
 * 报告页 "音乐调理": 报告推荐的音乐 musiclist, 点一首从它开始播放整个列表, 正在播的一行显示音柱。
 * 数据来自宿主 Activity 的 FaceViewModel。
 */
class MusicListFragment : BaseFragment() {
    /**
     * One adapter lives for the whole fragment and is refilled on each update.
     */
    private val musicAdapter = MusicConditionAdaption()

    override fun getMainContentViewId(): Int = R.layout.fragment_face_report

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = musicAdapter
        }
        musicAdapter.setOnItemClickListener { _, _, position ->
            musicAdapter.notifyDataSetChanged(position)
            // The whole current list is passed with the tapped index, so playback continues
            // through the following tracks.
            MusicPlayerManager.getInstance().startPlayMusic(musicAdapter.data, position)
        }
    }

    override fun initData() {
        // The ViewModel is scoped to the activity, so every report tab observes the same result.
        // This fragment is the lifecycle owner of the observation.
        mActivity.getViewModel(FaceViewModel::class.java).faceConsultBean.observeCatch(this) {
            musicAdapter.setNewInstance(it.musiclist)
        }
    }
}
