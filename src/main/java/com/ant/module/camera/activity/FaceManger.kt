/*
 * Runs a lifecycle-bound countdown that takes one camera picture when it ends. Each resume
 * restarts a coroutine showing 5 down to 1 in the text view, then calls takePicture on the camera
 * view. Pausing sets isTakePhoto, which the running countdown checks so it stops without shooting.
 */
package com.ant.module.camera.activity

import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ant.base.AntBaseActivity
import com.ant.base.launchCatch
import com.ant.utils.logcat
import com.otaliastudios.cameraview.CameraView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class FaceManger(
    val activity: AntBaseActivity,
    val faceView: CameraView,
    val tv_time: TextView
) : DefaultLifecycleObserver {

    init {
        // Registering here lets onResume start the countdown once the activity reaches the resumed
        // state.
        activity.lifecycle.addObserver(this)
    }

    var isTakePhoto = false
        set(value) {
            field = value
            if (!value) {
                userNum = 0
            }
        }

    override fun onPause(owner: LifecycleOwner) {
        // The running loop sees this at its next check, clears the text and returns without taking
        // a picture.
        isTakePhoto = true
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isTakePhoto = false
        userNum = 0
        startTime()
    }

    var job: Job? = null
    fun startTime() {
        // Cancelling first keeps a single countdown running across repeated resumes.
        job?.cancel()
        //倒计时结束后拍照
        var time = 5
        job = activity.launchCatch {
            delay(1000)
            logcat("-------------------开始延迟等待 3秒${isTakePhoto}  $time")
            // Shows 5, 4, 3, 2, 1 a second apart; after about six seconds time reaches 0 and the
            // loop breaks.
            if (time > 0 && !isTakePhoto) {
                withContext(Dispatchers.Main) {
                    tv_time?.text = "$time"
                }
                delay(1000)
                while (true) {
                    time--
                    logcat("--------------获取 $userNum 张快照")
                    if (time <= 0 || isTakePhoto){
                        break
                    }
                    withContext(Dispatchers.Main) {
                        tv_time?.text = "$time"
                    }
                    delay(1000)
                }
            }
            logcat("----------------结束获取")
            withContext(Dispatchers.Main) {
                tv_time?.text = ""
            }
            if (isTakePhoto) {
                return@launchCatch
            }
            // Marks the shot as taken, so only another resume starts a new countdown.
            isTakePhoto = true
            faceView?.takePicture()
        }
    }

    var userNum = 0

}
