/*
 * Opens or renders a music album. startMusicDetail picks the screen by device type: phones get
 * MusicListActivity and other devices get this activity. Either way the optional album travels as
 * the serializable "pid" extra. Here the album is read back and handed to the shared
 * MusicViewModel, and the toolbar is titled. A track list fragment and a playback detail fragment
 * are placed side by side.
 */
package com.ant.module.music.activity

import android.os.Bundle
import android.widget.FrameLayout

import com.ant.base.AntBaseActivity
import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.music.bean.MusicTypeBean
import com.ant.module.music.fragment.MusicDetailFragment
import com.ant.module.music.fragment.MusicListFragment
import com.ant.module.music.viewmodel.MusicViewModel
import com.ant.utils.addFragment
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.startNewActivity

class MusicDetailActivity : IpadBaseActivity() {
    companion object {
        /**
         * When pid is null no extra is added, and the opened screen receives no album.
         */
        fun startMusicDetail(context: AntBaseActivity, pid: MusicTypeBean? = null) {
            if (AppConfig.isPhone()) {
                context.startNewActivity(MusicListActivity::class.java) { intent ->
                    pid?.run {

                        intent.putExtra("pid", this)
                    }
                }
            } else {
                context.startNewActivity(MusicDetailActivity::class.java) { intent ->
                    pid?.run {

                        intent.putExtra("pid", this)
                    }
                }
            }

        }
    }

    override fun getMainContentViewId(): Int {

        return R.layout.activity_music_detail
    }

    override fun initData() {
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // A missing or wrongly typed extra yields null here rather than an exception, because of
        // the safe cast.
        val pid: MusicTypeBean? = intent.getSerializableExtra("pid") as? MusicTypeBean
        // The null album is still forwarded, so loadMusicList decides what an absent album means.
        getViewModel(this, MusicViewModel::class.java).loadMusicList(pid)
        val constraintLayout = findViewById<FrameLayout>(R.id.toolBar)
        constraintLayout.bindActivity(
            this,
            MusicViewModel.musicTypeBean?.name ?: "未知专辑"
        )
        this.supportFragmentManager.addFragment(R.id.fl_list, MusicListFragment())
        this.supportFragmentManager.addFragment(R.id.fl_music, MusicDetailFragment())

    }
}
