/*
 * Extends the GSY standard video player as a view that is also a lifecycle observer: after
 * binLifeCycleOwner, the owner's pause, resume and destroy events pause, resume and release
 * playback. Either initPlayer overload configures playback through GSYVideoOptionBuilder, and
 * their onPrepared callbacks set isPlay, which gates release and configuration handling, while
 * isPause mirrors the lifecycle pause state. An OrientationUtils built at construction drives
 * full-screen rotation, and the URL overload enables it only once playback is prepared. Starting
 * playback also pauses the shared music player if it is playing.
 */
package com.ant.module.community

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.community.bean.CommunityDetailBean
import com.ant.utils.logcat
import com.music.player.lib.manager.MusicPlayerManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class VideoPlayer : StandardGSYVideoPlayer, DefaultLifecycleObserver {
    /**
     * Becomes true once a video reports prepared and is never reset here.
     */
    private var isPlay = false
    /**
     * Set by onPause, cleared by onResume.
     */
    private var isPause = false

    constructor(context: Context) : super(context)

    constructor(context: Context, att: AttributeSet) : super(context, att)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    lateinit var orientationUtils: OrientationUtils

    init {
        // The view's context must be an Activity, or this cast throws during construction.
        orientationUtils = OrientationUtils(context as Activity, this)
        // Rotation starts off; only the URL overload's prepared callback and lock listener change
        // it.
        orientationUtils.setEnable(false)
        // The full-screen button first rotates through orientationUtils, then opens the window
        // full-screen player.
        fullscreenButton.setOnClickListener {
            orientationUtils.resolveByClick()
            startWindowFullscreen(context, true, true)
        }
    }

    fun binLifeCycleOwner(lifecycleOwner: LifecycleOwner) {
        // Removing before adding keeps repeated calls from registering this observer twice.
        lifecycleOwner.lifecycle.removeObserver(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Acts on currentPlayer so the player instance currently in use is the one paused.
        currentPlayer.onVideoPause()
        isPause = true
    }

    /**
     * Returns true when a window full-screen was left, so the caller can consume the back press;
     * false lets the normal back handling run.
     */
    fun onBackPressed(): Boolean {
        orientationUtils.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(context)) {
            return true
        }
        return false
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        currentPlayer.onVideoResume(false)
        isPause = false
    }

    fun onConfigurationChangedFomActivity(newConfig: Configuration) {
        // Forwards to the plain View handler; the full-screen switch itself happens in the
        // Activity-aware overload below.
        super.onConfigurationChanged(newConfig)
        // isPlay is set in onPrepared of either initPlayer, so an unprepared player never passes
        // here.
        if (isPlay && !isPause) {
            onConfigurationChanged(context as Activity, newConfig, orientationUtils, true, true)
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Only a prepared player is released, while the orientation listener is always released.
        if (isPlay) {
            currentPlayer.release()
        }
        orientationUtils.releaseListener()
    }

    /**
     * Shows the first image of the bean as the thumbnail, or loads video_url itself when images is
     * empty, and uses the content as title with automatic rotation and full-screen animation.
     */
    fun initPlayer(videoBean: CommunityDetailBean) {
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.loadImage(videoBean.images.firstOrNull() ?: videoBean.video_url)

        GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(videoBean.video_url)
                .setVideoTitle(videoBean.content)
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String, vararg objects: Any) {
                        super.onPrepared(url, *objects)
                        isPlay = true
                    }

                    override fun onQuitFullscreen(url: String, vararg objects: Any) {
                        super.onQuitFullscreen(url, *objects)
                    }

                    override fun onEnterFullscreen(url: String, vararg objects: Any) {
                        super.onEnterFullscreen(url, *objects)
                    }

                    // The empty override means the base start-icon callback is not run.
                    override fun onClickStartIcon(url: String, vararg objects: Any) {
                    }
                })
                .build(this)

    }

    /**
     * A null or empty URL gives null, so the URL overload then sets no thumbnail view.
     */
    fun getImage(imgUrl: String?): ImageView? {
        if (imgUrl.isNullOrEmpty()) {
            return null
        } else {
            val imageView = ImageView(context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.loadImage(imgUrl)
            return imageView
        }
    }

    /**
     * Shows and loads the iv_thumb view from layout_player with the given image.
     */
    fun setAudio(img: String) {
        logcat("msg--- " + img)
        findViewById<ImageView>(R.id.iv_thumb).visibility = VISIBLE
        findViewById<ImageView>(R.id.iv_thumb).loadImage(img)
    }

    /**
     * Hides or shows the fullscreen button of layout_player.
     */
    fun showFullIcon(isShow: Boolean) {
        val fullscreen = findViewById<ImageView>(R.id.fullscreen)
        fullscreen.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * Plays a bare URL with an empty title, no automatic rotation and no full-screen animation,
     * optionally with a cropped thumbnail.
     */
    fun initPlayer(video_url: String, imgUrl: String? = null) {

        val builder = GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
        val image = getImage(imgUrl)
        image?.run {
            builder.setThumbImageView(image)
        }
        builder.setUrl(video_url)
                .setVideoTitle("")
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setLockClickListener { view, lock -> orientationUtils.setEnable(!lock) }
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String, vararg objects: Any) {
                        super.onPrepared(url, *objects)
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(isRotateWithSystem)
                        isPlay = true
                    }

                    override fun onQuitFullscreen(url: String, vararg objects: Any) {
                        super.onQuitFullscreen(url, *objects)
                        // Leaving full screen returns the screen to portrait.
                        orientationUtils.backToProtVideo()
                    }

                    override fun onEnterFullscreen(url: String, vararg objects: Any) {
                        super.onEnterFullscreen(url, *objects)
                    }

                    // The empty override means the base start-icon callback is not run.
                    override fun onClickStartIcon(url: String, vararg objects: Any) {
                    }
                })
                .build(this)
    }

    /**
     * Only the playing state shows custom_video_play; every other state, error included, shows
     * custom_video_pause.
     */
    override fun updateStartImage() {
        if (mStartButton is ImageView) {
            val imageView = mStartButton as ImageView
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.custom_video_play)
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.custom_video_pause)
            } else {
                imageView.setImageResource(R.mipmap.custom_video_pause)
            }
        }
    }

    /**
     * This layout must contain the iv_thumb and fullscreen ids that setAudio and showFullIcon look
     * up.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_player
    }

    /**
     * After the base start logic runs, a playing music player is paused so both do not sound at
     * once.
     */
    override fun startPlayLogic() {
        super.startPlayLogic()
        val musicPlayerManager = MusicPlayerManager.getInstance()
        if (musicPlayerManager.isPlaying)
            MusicPlayerManager.getInstance().pause()
    }
}
