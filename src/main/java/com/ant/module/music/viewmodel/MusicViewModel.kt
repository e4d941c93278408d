/*
 * Holds the music screen's state and passes tracks to the shared MusicPlayerManager singleton.
 * loadMusicList either rebuilds the page from the player's current list when no type is given, or
 * fetches that type's list and hands it to the player if the player holds none. startPlay then
 * plays by position. onItemCheck and musicTypeBean live in the companion object, so every instance
 * shares them. isAddData records whether the whole list has already gone to the player, which
 * picks the startPlayMusic overload.
 */
package com.ant.module.music.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.music.bean.MusicBean
import com.ant.module.music.bean.MusicListBean
import com.ant.module.music.bean.MusicTypeBean
import com.ant.utils.launchCatch
import com.ant.utils.logcat
import com.music.player.lib.bean.BaseAudioInfo
import com.music.player.lib.manager.MusicPlayerManager

class MusicViewModel : BaseViewModel() {
    val musicData = MutableLiveData<PageBean<MusicBean>>()
    val itemCheck = MutableLiveData<Int>()
    var playModel = MutableLiveData<Int>()
    val musicPlayer: MusicPlayerManager = MusicPlayerManager.getInstance()

    //是否添加过数据
    var isAddData = false

    init {
        // Starts from the mode the player singleton already has, so observers match it.
        playModel.value = musicPlayer.playerModel
    }

    /**
     * 切换播放模式
     */
    fun changePlayModel() {
        // Any mode other than 0 becomes 0, so a value of 2 would switch to 0, not 1.
        if (musicPlayer.playerModel == 0) {
            musicPlayer.playerModel = 1
        } else {
            musicPlayer.playerModel = 0
        }
        playModel.value = musicPlayer.playerModel
    }

    fun loadMusicList(musicType: MusicTypeBean?) {
        // Set before the fetch, so the null check below falls back to the first fetched track only
        // when the player has no current track.
        onItemCheck.value = MusicPlayerManager.getInstance().currentPlayerMusic
        if (musicType == null) {
            val currentPlayList = musicPlayer.currentPlayList
            if (currentPlayList != null) {
                musicData.value = PageBean<MusicBean>(
                    true,
                    MusicBean(currentPlayList as MutableList<MusicListBean>)
                )
                // This page is the player's own list, so startPlay must not send it again.
                isAddData = true
            }
            return
        }
        musicTypeBean = musicType
        launchCatch {
            val bean = pageData(
                HttpManager.getDefaultService().musicList(musicType.id),
                currentPage
            )
            logcat("是否处于播放中-------是有有数据--》${onItemCheck.value}")
            if (onItemCheck.value == null)
                onItemCheck.value = bean.data?.data?.firstOrNull()
            //第一次需要把数据添加到播放器中一份
            if (MusicPlayerManager.getInstance().currentPlayList
                    .isNullOrEmpty() && !bean.data?.data.isNullOrEmpty()
            ) {
                MusicPlayerManager.getInstance()
                    .updateMusicPlayerData(bean.data?.data, 0)

            }
            musicData.value = bean
        }
    }

    fun startPlay(position: Int) {
        val list = musicData.value?.data?.data ?: return
        if (list.isEmpty()) {
            logcat("music数据 为空------------》")
            return
        }
        //播放
        if (!isAddData) {
            isAddData = true
            // The first play sends the whole list; later plays pass only the position into the
            // list already held.
            MusicPlayerManager.getInstance().startPlayMusic(list, position)
        } else {
            MusicPlayerManager.getInstance().startPlayMusic(position)
        }
        onItemCheck.value = list[position]
    }

    companion object {
        var musicTypeBean: MusicTypeBean? = null
        val onItemCheck = MutableLiveData<BaseAudioInfo>()
    }
}
