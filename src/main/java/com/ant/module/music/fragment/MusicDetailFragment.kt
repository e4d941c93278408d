/*
 * Shows the track the music player is on: its name, artist, round cover, blurred background, a
 * progress bar with times, and the play, skip, loop, like, collect and share controls.
 * initComponents registers musicPlayerListener with the MusicPlayerManager singleton, and
 * onDestroy removes it. The listener turns player states and progress ticks into view changes.
 * Track changes go into MusicViewModel.onItemCheck, and its observer redraws the track details and
 * starts the cover loads. isTouchSeekBar is shared by the drag callbacks and updataPlayerParams so
 * periodic ticks do not move the bar under the user's finger. Every setup step calls
 * requireView(), so it must run after the view exists.
 */
package com.ant.module.music.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.MusicListDialog
import com.ant.module.dialog.ShareDialog
import com.ant.module.login.activity.LoginActivity
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.music.bean.MusicListBean
import com.ant.module.music.viewmodel.MusicViewModel
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.utils.toastMessage
import com.ant.views.CheckImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.music.player.lib.bean.BaseAudioInfo
import com.music.player.lib.bean.MusicStatus
import com.music.player.lib.listener.MusicPlayerEventListener
import com.music.player.lib.manager.MusicPlayerManager
import com.music.player.lib.manager.MusicSubjectObservable
import com.music.player.lib.util.MusicUtils

import java.util.Observable
import java.util.Observer

import jp.wasabeef.glide.transformations.BlurTransformation

class MusicDetailFragment : BaseFragment(), Observer {
    /**
     * Set while the user drags the seek bar; updataPlayerParams skips progress and time updates
     * while it is set.
     */
    private var isTouchSeekBar: Boolean = false
    /**
     * Assigned in initComponents through mActivity; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MusicViewModel
    /**
     * On phones the iv_time icon becomes a menu icon, which matches its click handler opening
     * MusicListDialog there.
     */
    override fun initData() {
        if (AppConfig.isPhone()) {
            requireView().findViewById<ImageView>(R.id.iv_time).setImageResource(R.mipmap.icon_menu)
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        if (!AppConfig.isPhone()) {
            requireView().findViewById<View>(R.id.view_top).visibility = View.VISIBLE
        }
        viewModel = mActivity.getViewModel(MusicViewModel::class.java)
        // The singleton keeps this listener until onDestroy removes it, so both calls must stay
        // paired.
        MusicPlayerManager.getInstance().addOnPlayerEventListener(musicPlayerListener)
        val mIvPlay = requireView().findViewById<CheckImageView>(R.id.iv_play)
        // Sets the play icon from the player's current state so it is right before the first state
        // callback arrives.
        mIvPlay.isChecked = MusicPlayerManager.getInstance().isPlaying
        requireView().findViewById<SeekBar>(R.id.music_seek_bar)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        if (fromUser) {
                            val total = MusicPlayerManager.getInstance().durtion// 获取总时长
                            // With no known duration (0 or less), the label is left alone;
                            // progress is treated as a percentage 0..100, e.g. progress 25 of a
                            // 200000 total gives 50000.
                            if (total > 0L) {
                                // 计算拖动到的时间长度
                                val playtong = progress * total / 100
                                // Only the time label follows the finger; the actual seek waits
                                // for onStopTrackingTouch, so the player is not sought on every
                                // move.
                                requireView().findViewById<TextView>(R.id.music_current_time).text =
                                        MusicUtils.getInstance().stringForAudioTime(playtong)
                            }
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        //开始拖动
                        isTouchSeekBar = true
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        //停止拖动
                        isTouchSeekBar = false
                        //改变进度
                        val total = MusicPlayerManager.getInstance().durtion// 获取总时长
                        //计算拖动到的时间
                        if (total > 0L) {
                            // 计算拖动到的时间长度
                            val time = seekBar.progress * total / 100
                            MusicPlayerManager.getInstance().seekTo(time)
                        }
                    }
                })
        // onItemCheck is reached through the class, not the instance, and fires on each track
        // change; missing names fall back to placeholder text. Like and collect states are only
        // set for MusicListBean, so other types keep the previous checkbox states.
        MusicViewModel.onItemCheck.observeCatch(this) {
            requireView().findViewById<TextView>(R.id.tv_music_name).text = it?.audioName ?: "未知歌曲"
            requireView().findViewById<TextView>(R.id.tv_user_name).text = it?.nickname ?: "未知名称"
            if (it is MusicListBean) {
                requireView().findViewById<CheckImageView>(R.id.iv_like).isChecked = it.is_likes == 1
                requireView().findViewById<CheckImageView>(R.id.iv_collect).isChecked = it.is_collect == 1
            }
            // The cover is fetched as a bitmap with submit(), not into a view, so the listener
            // below applies it; context!! throws if the fragment is detached. A failed load
            // returns false and leaves the head image and background as they were.
            Glide.with(context!!).asBitmap()
                    .load(it?.audioCover ?: "")
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // View work is posted to the UI thread; the head image loads the cover
                            // URL again as a circle, and the same bitmap feeds the blurred
                            // background.
                            mActivity.runOnUiThread {
                                requireView().findViewById<ImageView>(R.id.iv_user_head)
                                        .loadCircleImage((it?.audioCover
                                                ?: ""), this@MusicDetailFragment)
                                loadBg(resource)
                            }
                            return false
                        }
                    }).submit()
        }
        requireView().findViewById<ImageView>(R.id.iv_time).setClickListener {
            if (AppConfig.isPhone()) {
                MusicListDialog().show(childFragmentManager)
            } else {
                startNewActivity(DialogActivity::class.java) {
                    it.putExtra("tag", "音乐定时设置")
                }
            }
        }
        initPlayState()
    }

    /**
     * Blurs the given bitmap and places it in iv_bg by hand, because the submitted request has no
     * view target; a null result leaves the old background. Both callbacks return true, marking
     * the event as handled.
     */
    private fun loadBg(bitmap: Bitmap?) {
        Glide.with(this).load(bitmap)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(23, 4)))
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        resource?.let { drawable ->
                            mActivity.runOnUiThread {
                                requireView().findViewById<ImageView>(R.id.iv_bg).setImageDrawable(drawable)
                            }
                        }
                        return true
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return true
                    }
                }).submit()
    }

    private fun initPlayState() {
        // Play and pause go only to the player; the icon changes later through onMusicPlayerState.
        requireView().findViewById<CheckImageView>(R.id.iv_play).setClickListener(200) {
            MusicPlayerManager.getInstance().playOrPause()
        }
        requireView().findViewById<ImageView>(R.id.iv_next).setClickListener(200) {
            // A negative index means there is no next track, and the user gets a toast instead.
            if (MusicPlayerManager.getInstance().playNextIndex() >= 0) {
                MusicPlayerManager.getInstance().playNextMusic()
            } else {
                toastMessage("暂无下一首")
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_pre).setClickListener(200) {
            if (MusicPlayerManager.getInstance().playLastIndex() >= 0) {
                MusicPlayerManager.getInstance().playLastMusic()
            } else {
                toastMessage("暂无上一首")
            }
        }
        // Like and collect need a logged-in user; otherwise only LoginActivity is opened.
        requireView().findViewById<LinearLayout>(R.id.ll_like).setClickListener {
            if (UserHelper.isLogin()) {
                addLike()
            } else {
                startNewActivity(LoginActivity::class.java)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_coll).setClickListener {
            if (UserHelper.isLogin()) {
                addColocation()
            } else {
                startNewActivity(LoginActivity::class.java)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_comment).setClickListener {
            toastMessage("暂未开放")
        }
        requireView().findViewById<LinearLayout>(R.id.ll_share).setClickListener {
            // 分享当前播放的音乐
            val info = MusicPlayerManager.getInstance().currentPlayerMusic ?: return@setClickListener
            ShareDialog.newShareDialog("music_detail", info.audioId.toString()) { res, remark ->
                null
            }.show(childFragmentManager)
        }
        viewModel.playModel.observeCatch(this) {
            // Only the value 1 checks the loop icon; null or any other value unchecks it. The
            // click below changes the mode in the view model and this observer redraws the icon.
            requireView().findViewById<CheckImageView>(R.id.iv_cycle).isChecked = it != null && it == 1
        }
        requireView().findViewById<CheckImageView>(R.id.iv_cycle).setClickListener(200) { viewModel.changePlayModel() }
    }

    /**
     * Runs in launchCatch; it does nothing if no track is selected. It sends the track id with
     * type 3, and a returned status of 1 means collected, anything else means uncollected. The
     * status is written back into a MusicListBean so the onItemCheck observer shows it when the
     * same bean is shown again.
     */
    private fun addColocation() = launchCatch {
        val info = MusicViewModel.onItemCheck.value ?: return@launchCatch
        val bean = HttpManager.getDefaultService().collect(info.audioId.toString(), 3).data()
        bean?.let {
            if (bean.status == 1) {
                toastMessage("收藏成功")
            } else {
                toastMessage("取消收藏")
            }
            if (info is MusicListBean) {
                info.is_collect = bean.status
            }
            requireView().findViewById<CheckImageView>(R.id.iv_collect).isChecked = it.status == 1
        }
    }

    /**
     * Works like addColocation but calls the addLike endpoint and updates is_likes and iv_like.
     */
    private fun addLike() = launchCatch {
        val info = MusicViewModel.onItemCheck.value ?: return@launchCatch
        val bean = HttpManager.getDefaultService().addLike(info.audioId.toString(), 3).data()
        bean?.let {
            if (bean.status == 1) {
                toastMessage("点赞成功")
            } else {
                toastMessage("取消点赞")
            }
            if (info is MusicListBean) {
                info.is_likes = bean.status
            }
            requireView().findViewById<CheckImageView>(R.id.iv_like).isChecked = it.status == 1
        }
    }

    /**
     * Called from the player's runtime callback; it returns early unless the fragment is visible
     * and resumed, then does all view work on the UI thread.
     */
    @Synchronized
    fun updataPlayerParams(totalDurtion: Long, currentDurtion: Long, alarmResidueDurtion: Long, bufferProgress: Int) {
        if (!isVisible || !isResumed) return
        mActivity.runOnUiThread {
            // 更新时间缓冲条
            if (requireView().findViewById<SeekBar>(R.id.music_seek_bar).secondaryProgress < 100) {
                requireView().findViewById<SeekBar>(R.id.music_seek_bar).secondaryProgress = bufferProgress
            }
            if (totalDurtion > -1L && !isTouchSeekBar) {
                // Float division keeps the fraction, e.g. 30000 of 120000 gives 25.
                val playPosition = (currentDurtion / totalDurtion.toFloat() * 100).toInt()
                requireView().findViewById<SeekBar>(R.id.music_seek_bar).progress = playPosition
            }
            // 更新当前播放的时间
            if (!isTouchSeekBar && totalDurtion > -1L) {
                requireView().findViewById<TextView>(R.id.music_total_time).text = MusicUtils.getInstance().stringForAudioTime(totalDurtion)
                requireView().findViewById<TextView>(R.id.music_current_time).text = MusicUtils.getInstance().stringForAudioTime(currentDurtion)
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Each notification is only logged.
        logcat("music-------------> $arg")
        if (o is MusicSubjectObservable && arg is MusicStatus) {
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        MusicPlayerManager.getInstance().removePlayerListener(musicPlayerListener)
    }

    /**
     * Negative positions are ignored. Otherwise the index goes to viewModel.itemCheck, and the
     * info, or the player's current track if it is null, goes to onItemCheck, which triggers the
     * observer in initComponents.
     */
    private fun setCurrentMusicItem(info: BaseAudioInfo?, mPlayPosition: Int) {
        if (mPlayPosition > -1) {
            viewModel.itemCheck.value = mPlayPosition
            MusicViewModel.onItemCheck.value = info ?: MusicPlayerManager.getInstance().currentPlayerMusic
        }
    }

    var musicPlayerListener: MusicPlayerEventListener = object : MusicPlayerEventListener {
        override fun onMusicPlayerState(playerState: Int, message: String?) {
            mActivity.runOnUiThread {
                // The state 5 message is shown before the view check, so it still appears when the
                // view is gone.
                if (playerState == 5) {
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                    }
                }
                // After the view is destroyed, requireView() would throw, so view updates stop
                // here.
                if (view == null) return@runOnUiThread
                when (playerState) {
                    // States 0 and 5 reset the bar, buffer and current time and uncheck play; 1 to
                    // 3 check it, 4 unchecks it, and others change nothing.
                    0, 5 -> {
                        requireView().findViewById<SeekBar>(R.id.music_seek_bar).progress = 0
                        requireView().findViewById<SeekBar>(R.id.music_seek_bar).secondaryProgress = 0
                        requireView().findViewById<TextView>(R.id.music_current_time).text =
                                "00:00"
                        requireView().findViewById<CheckImageView>(R.id.iv_play).isChecked = false
                    }
                    1 -> {
                        requireView().findViewById<CheckImageView>(R.id.iv_play).isChecked = true
                    }
                    2 -> {
                        requireView().findViewById<CheckImageView>(R.id.iv_play).isChecked = true
                    }
                    3 -> {
                        requireView().findViewById<CheckImageView>(R.id.iv_play).isChecked = true
                    }
                    4 -> {
                        requireView().findViewById<CheckImageView>(R.id.iv_play).isChecked = false
                    }
                    else -> {
                    }
                }
            }
        }

        // 歌曲播放相关时间的监听
        override fun onTaskRuntime(totalDurtion: Long, currentDurtion: Long, alarmResidueDurtion: Long, bufferProgress: Int) {
            // Periodic timing ticks go straight to updataPlayerParams, which handles threading and
            // visibility.
            updataPlayerParams(totalDurtion, currentDurtion, alarmResidueDurtion, bufferProgress)
        }

        override fun onBufferingUpdate(percent: Int) {
        }

        override fun onPlayMusiconInfo(baseAudioInfo: BaseAudioInfo?, playPosition: Int) {
            // A track change goes through setCurrentMusicItem, which updates the shared selection.
            setCurrentMusicItem(baseAudioInfo, playPosition)
        }

        override fun onPrepared(totalDurtion: Long) {
        }

        override fun onInfo(arg1: Int, arg2: Int) {
        }

        override fun onPlayerConfig(playModel: Int, alarmModel: Int, isStartAlarm: Boolean) {
            logcat("music2--------->playModel")
        }

        override fun onMusicPathInvalid(baseAudioInfo: BaseAudioInfo?, playPosition: Int) {
            logcat("music2--------->onMusicPathInvalid")
        }

    }

    /**
     * Layout that supplies every view id looked up in this fragment.
     */
    override fun getMainContentViewId() = R.layout.fragment_music_detail
}
