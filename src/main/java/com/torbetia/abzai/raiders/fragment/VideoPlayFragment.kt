/*
 * Plays one video full-screen. videoUrl must be set before initComponents runs, and initComponents
 * binds the player to this fragment's lifecycle, initializes it with the URL and starts playback
 * immediately. The back button finishes the host activity.
 */
package com.torbetia.abzai.raiders.fragment

import android.os.Bundle
import android.widget.ImageView

import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.community.VideoPlayer
import com.ant.utils.setClickListener

class VideoPlayFragment:BaseFragment() {
    /**
     * Empty by default; whatever value it holds when the view is created is what plays.
     */
    var videoUrl=""
    override fun initComponents(savedInstanceState: Bundle?) {
        getView()!!.findViewById<VideoPlayer>(R.id.video_player).binLifeCycleOwner(this)
        // videoUrl is passed as both arguments.
        getView()!!.findViewById<VideoPlayer>(R.id.video_player).initPlayer(videoUrl,videoUrl)
        getView()!!.findViewById<VideoPlayer>(R.id.video_player).startPlayLogic()
        getView()!!.findViewById<ImageView>(R.id.iv_back).setClickListener {
            // Finishes the whole host activity, not just this fragment.
            mActivity.finish()
        }
    }

    override fun getMainContentViewId(): Int {
        return  com.torbetia.abzai.R.layout.fragment_video


    }

    override fun initData() {
    }
}
