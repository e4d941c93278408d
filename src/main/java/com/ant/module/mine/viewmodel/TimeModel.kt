/*
 * Runs one app-wide sleep timer for music playback. timeList offers five choices whose midTime is
 * given in minutes: 0, 1, 20, 30 and 60. setItem picks one and starts a countdown in seconds on
 * GlobalScope, cancelling any countdown already running. Each second the remaining seconds are
 * stored in timeDown and posted to timeListener. At zero, closeMusic stops playback and resets the
 * selection.
 */
package com.ant.module.mine.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.launchCatch
import com.ant.module.mine.bean.MineItemBean
import com.music.player.lib.manager.MusicPlayerManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

object TimeModel {
    var onItemCheck = 0
        private set
    val timeList = arrayListOf<MineItemBean>(
        MineItemBean(3).apply {
            this.midTime = 0L
        },
        MineItemBean(3).apply {
            this.midTime = 1L
        },
        MineItemBean(3).apply {
            this.midTime = 20L
        },
        MineItemBean(3).apply {
            this.midTime = 30L
        },
        MineItemBean(3).apply {
            this.midTime = 60L
        }

    )
    /**
     * Updated with postValue so the countdown coroutine can write to it from any thread.
     */
    var timeListener = MutableLiveData<Long>()
    var isOpenTime = false

    fun setItem(position: Int) {
        // Picking the current item again does nothing, so a running countdown is not restarted.
        if (onItemCheck == position) return
        onItemCheck = position

        // midTime is in minutes; the countdown runs in seconds
        startTime(timeList[position].midTime * 60L)
    }

    private fun startTime(time: Long) {
        timJob?.cancel()
        timeDown = time
        // Item 0 yields time 0, so the old job is cancelled and no new one is started.
        if (time <= 0) {
            isOpenTime = false
            return
        }
        timJob = GlobalScope.launchCatch {
            isOpenTime = true
            timeDown = time
            timeListener.postValue(time)
            if (time <= 0) {
                closeMusic()
                return@launchCatch
            }
            delay(1000)
            // For 1 minute, time is 60: 60 is posted at once, then 59 after one second, and so on
            // until 0 is posted about 60 seconds in, which calls closeMusic.
            var counth = time - 1
            do {
                timeDown = counth
                timeListener.postValue(counth)
                if (counth <= 0) {
                    closeMusic()
                    break
                }
                counth--
                delay(1000)
            } while (true)
        }
    }

    /**
     * Remaining seconds of the countdown; it is overwritten on every startTime, even with 0.
     */
    var timeDown = 0L

    /**
     * Read only by closeMusic to choose between the alarm model and a pause.
     */
    var isOpenPlatEnd = false

    /**
     * Kept so that startTime can cancel the previous countdown before starting a new one.
     */
    var timJob: Job? = null
    internal fun closeMusic() {
        MusicPlayerManager.getInstance().apply {
            // Nothing is done to the player when it is already stopped, but the timer state is
            // still reset below.
            if (isPlaying()) {
                // With isOpenPlatEnd the player gets alarm model 5 instead of pausing.
                if (isOpenPlatEnd) {
                    setPlayerAlarmModel(5)
                } else {
                    MusicPlayerManager.getInstance().pause()
                }
            }
        }
        // Either way the timer has run out: the selection returns to item 0 (不开启).
        onItemCheck =0 ;
        isOpenTime = false
    }
}
