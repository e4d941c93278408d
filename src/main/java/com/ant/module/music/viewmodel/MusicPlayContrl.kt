/*
 * Binds a playback control bar view to the global MusicPlayerManager singleton. Construction looks
 * up the play button, seek bar and total-time label. The init block then registers a player event
 * listener, wires clicks and seeking, refreshes the track info whenever MusicViewModel.onItemCheck
 * emits, and unregisters the listener when the activity is destroyed. Player callbacks push state
 * and progress into the views through runOnUiThread, and the isTouchSeekBar flag keeps progress
 * ticks from overriding the user's drag. On phone layouts the bar is also resized and gets a menu
 * button that opens the track list dialog.
 */
package com.ant.module.music.viewmodel

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ant.base.AntBaseActivity
import com.ant.base.AppConfig
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.module.dialog.MusicListDialog
import com.ant.module.music.activity.MusicDetailActivity
import com.ant.module.music.activity.PhoneMusicDetailActivity
import com.ant.utils.getDpf
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.music.player.lib.bean.BaseAudioInfo
import com.music.player.lib.listener.MusicPlayerEventListener
import com.music.player.lib.manager.MusicPlayerManager
import com.music.player.lib.util.MusicUtils

/**
 * layout_control is searched as soon as the view properties below initialize, so it must already
 * contain the ids they look up, or construction fails on the non-null types.
 */
class MusicPlayContrl(val activity: AntBaseActivity, val layout_control: View) {

    /**
     * Kept as a field so the same instance can be passed to removePlayerListener in the onDestroy
     * observer.
     */
    var musicPlayerListener = object : MusicPlayerEventListener {

        override fun onMusicPathInvalid(musicInfo: BaseAudioInfo, switchedPosition: Int) {
        }

        override fun onBufferingUpdate(percent: Int) {
        }

        override fun onPlayMusiconInfo(musicInfo: BaseAudioInfo, switchedPosition: Int) {
            logcat("music2--------->onMusicPlayerState$musicInfo")
        }

        // View work is posted with runOnUiThread so it runs on the main thread whatever thread
        // delivers the callback.
        override fun onMusicPlayerState(playerState: Int, message: String?) {

            logcat("music2--------->onMusicPlayerState$playerState -->$message")
            activity.runOnUiThread {
                if (playerState == 5 && !TextUtils.isEmpty(message)) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
                // The play icon is set first and replaced only in state 3, so every other state
                // leaves the button showing play.
                iv_play.setImageResource(R.mipmap.icon_play_white)
                when (playerState) {
                    3 -> {
                        iv_play.setImageResource(R.mipmap.icon_pause_white)
                    }
                    // Clearing the secondary progress here also lets updataPlayerParams resume
                    // writing buffer values after they had reached 100.
                    0, 5 -> {
                        progress_bar?.progress = 0
                        progress_bar?.secondaryProgress = 0
                    }
                    else -> {}
                }
            }
        }

        override fun onPrepared(totalDurtion: Long) {
            logcat("music2--------->onPrepared")
        }

        override fun onPlayerConfig(playModel: Int, alarmModel: Int, isToast: Boolean) {
        }

        // Periodic progress tick, forwarded unchanged to updataPlayerParams.
        override fun onTaskRuntime(totalDurtion: Long, currentDurtion: Long, alarmResidueDurtion: Long, bufferProgress: Int) {
            updataPlayerParams(totalDurtion, currentDurtion, alarmResidueDurtion, bufferProgress)
        }

        override fun onInfo(event: Int, extra: Int) {
            logcat("music2--------->onInfo")
        }
    }

    /**
     * Called only from the init block, after the listener and view fields exist.
     */
    private fun initMusicContrl() {
        MusicPlayerManager.getInstance().addOnPlayerEventListener(musicPlayerListener)

        iv_play.setClickListener(200) {
            MusicPlayerManager.getInstance().playOrPause()
        }

        progress_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            // While the thumb is held, updataPlayerParams stops moving the progress and the total
            // label.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouchSeekBar = true
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTouchSeekBar = false
                val totalDurtion: Long = MusicPlayerManager.getInstance().getDurtion()
                if (totalDurtion > 0) {
                    // Progress is treated as a percentage of the track: at progress 40 with a
                    // duration of 200000, seekTo receives 40 * 200000 / 100 = 80000, computed in
                    // Long before dividing.
                    val seekDurtion = seekBar.progress * totalDurtion / 100
                    MusicPlayerManager.getInstance().seekTo(seekDurtion)
                }
            }
        })
    }


    /**
     * Written by the seek bar listener and read inside the runnable posted to the main thread.
     */
    private var isTouchSeekBar: Boolean = false


    /**
     * The lock only covers posting the runnable; the view updates themselves run later on the main
     * thread.
     */
    @Synchronized
    fun updataPlayerParams(totalDurtion: Long, currentDurtion: Long, alarmResidueDurtion: Long, bufferProgress: Int) {
        activity.runOnUiThread {
            // Buffer progress is written only while the secondary value is below 100, so once it
            // reaches 100 it stays there until onMusicPlayerState resets it to 0 for state 0 or 5.
            if (progress_bar.getSecondaryProgress() < 100) {
                progress_bar.setSecondaryProgress(bufferProgress)
            }
            if (totalDurtion > -1 && !isTouchSeekBar) {
                // Float division gives the percent: current 30000 of total 120000 yields 0.25 *
                // 100 = 25.
                val progress: Int = (currentDurtion.toFloat() / totalDurtion * 100).toInt()
                progress_bar.progress = progress
            }

            // The total-time label is also frozen during a drag.
            if (!isTouchSeekBar && totalDurtion > -1) {
                tv_total.text = MusicUtils.getInstance().stringForAudioTime(totalDurtion)
            }
        }
    }


    /**
     * With no current track the whole bar is hidden. Otherwise the icon, cover, name and nickname
     * are refreshed, and a click opens the phone or the other detail screen according to
     * AppConfig.isPhone().
     */
    private fun upDatePlayInfo() {
        val audioInfo: BaseAudioInfo? = MusicPlayerManager.getInstance().getCurrentPlayerMusic()
        if (audioInfo != null) {
            if (MusicPlayerManager.getInstance().isPlaying()) {
                iv_play?.setImageResource(R.mipmap.icon_pause_white)
            } else {
                iv_play?.setImageResource(R.mipmap.icon_play_white)
            }
            layout_control.visibility = View.VISIBLE
            logcat("图片地址-------》${audioInfo}")
            layout_control.findViewById<ImageView>(com.torbetia.abzai.R.id.iv_pic).loadCircleImage(audioInfo.getAudioCover(), activity)
            layout_control.findViewById<TextView>(com.torbetia.abzai.R.id.tv_name).text = audioInfo.getAudioName()
            layout_control.findViewById<TextView>(R.id.tv_zhuanji).text = audioInfo.nickname
            layout_control.setClickListener {
                if (AppConfig.isPhone()){
                    activity.startNewActivity(PhoneMusicDetailActivity::class.java)
                }else{
                    MusicDetailActivity.startMusicDetail(activity)
                }

            }
        } else {
            layout_control.visibility = View.GONE
        }
    }

    /**
     * Initialized in declaration order before the init block runs, so initMusicContrl and the
     * listener callbacks can use them.
     */
    var iv_play: ImageView = layout_control.findViewById<ImageView>(com.torbetia.abzai.R.id.iv_play)
    var progress_bar: SeekBar = layout_control.findViewById<SeekBar>(R.id.progress_bar)
    var tv_total: TextView = layout_control.findViewById<TextView>(com.torbetia.abzai.R.id.tv_total)

    /**
     * Does nothing on non-phone devices, which keep the layout's own sizes. On phones it starts
     * loadMusicList(null) on the activity's MusicViewModel before adjusting the bar.
     */
    private fun initView(view: View) {
        if (!AppConfig.isPhone()){
            return
        }
        getViewModel(activity, MusicViewModel::class.java).loadMusicList(null)
        view.findViewById<View>(R.id.iv_menu).setClickListener {
            MusicListDialog().show(activity.supportFragmentManager)
        }
        // Looked up through the whole activity rather than this bar, so it hides the first view
        // with this id in the activity's hierarchy.
        activity.findViewById<View>(R.id.progress_bar).visibility = View.GONE
        // The cast requires the bar to sit directly in a ConstraintLayout. Dp values go through
        // getDpf and are truncated to whole pixels.
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.height = 48.getDpf().toInt()
        params.marginStart = 16.getDpf().toInt()
        params.marginEnd = 16.getDpf().toInt()
        view.layoutParams = params
        val ivPic = view.findViewById<View>(com.torbetia.abzai.R.id.iv_pic)
        val ivPicParams = ivPic.layoutParams as ConstraintLayout.LayoutParams
        ivPicParams.width = 32.getDpf().toInt()
        ivPicParams.height = 32.getDpf().toInt()
        ivPicParams.marginStart = 8.getDpf().toInt()
        ivPic.layoutParams = ivPicParams

        val ivPlay = view.findViewById<View>(com.torbetia.abzai.R.id.iv_play)
        val ivPlayParams = ivPlay.layoutParams
        ivPlayParams.width = 24.getDpf().toInt()
        ivPlayParams.height = 24.getDpf().toInt()
        ivPlay.layoutParams = ivPlayParams


        val tvName = view.findViewById<TextView>(com.torbetia.abzai.R.id.tv_name)
        val tvNameParams = tvName.layoutParams as ConstraintLayout.LayoutParams
        tvNameParams.marginStart = 10.getDpf().toInt()
        tvName.textSize = 14f
        tvName.layoutParams = tvNameParams

        val ivMenu = view.findViewById<View>(R.id.iv_menu)
        ivMenu.visibility = View.VISIBLE
        val tvZhuanji = view.findViewById<TextView>(R.id.tv_zhuanji)
        tvZhuanji.textSize = 12f

    }

    // Runs after all properties above are initialized
    init {
        initMusicContrl()
        // Each onItemCheck emission delivered to this activity rebuilds the track info.
        MusicViewModel.onItemCheck.observeCatch(activity) {
            upDatePlayInfo()
        }
        // Unregistering on destroy stops the singleton manager from calling into this activity's
        // views after it is gone.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                MusicPlayerManager.getInstance().removePlayerListener(musicPlayerListener)
                super.onDestroy(owner)
            }
        })
        // Runs last, so its phone-specific sizing and visibility changes apply to views already
        // wired above.
        initView(layout_control)
    }

}
