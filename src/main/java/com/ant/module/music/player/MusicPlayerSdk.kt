/*
 * Configures the MusicPlayerManager singleton from an activity: it builds a config with alarm and
 * play model 0, initializes the manager with the application context, enables the notification and
 * foreground lock, and logs play info changes. Once initialize succeeds, a jukebox window is
 * created only if a current track already exists.
 */
package com.ant.module.music.player

import android.app.Activity
import com.ant.utils.logcat
import com.music.player.lib.manager.MusicPlayerManager
import com.music.player.lib.model.MusicPlayerConfig

object MusicPlayerSdk {

    fun init(context: Activity) {
        val config: MusicPlayerConfig = MusicPlayerConfig.Build()
                .setDefaultAlarmModel(0)
                .setDefaultPlayModel(0)
        MusicPlayerManager.getInstance().init(context.application)
                .setMusicPlayerConfig(config)
                .setNotificationEnable(true)
                .setLockForeground(true)
                .setPlayInfoListener { musicInfo, position -> logcat("music--------->setPlayInfoListener $position") }
                .initialize(context) {
                    logcat("music--------->onSuccess")
                    if (MusicPlayerManager.getInstance().getCurrentPlayerMusic()!=null)MusicPlayerManager.getInstance().createWindowJukebox()
                }


    }
}
