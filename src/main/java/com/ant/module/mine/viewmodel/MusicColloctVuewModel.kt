/*
 * Pages through the results of myMusicCollect, which is always called with 3 as its first
 * argument, and republishes each page on communityList. A refresh asks for page 1 and a load-more
 * asks for currentPage + 1. Each entry is reduced to its info field, and all of them are wrapped
 * in one MusicBean. The success flag, error and current_page are carried over unchanged.
 */
package com.ant.module.mine.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.music.bean.MusicBean
import com.ant.module.music.bean.MusicListBean
import com.ant.utils.launchCatch

class MusicColloctVuewModel : BaseViewModel() {

    fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            getData(1)
        } else {
            getData(currentPage + 1)
        }
    }

    val communityList: MutableLiveData<PageBean<MusicBean>> = MutableLiveData()
    private fun getData(pageIndex: Int) {
        launchCatch {
            val data = pageData(
                HttpManager.getDefaultService().myMusicCollect(
                    3, pageIndex
                ), pageIndex
            )
            // Recorded only once the request succeeds, so the next load-more continues from this
            // page.
            if (data.isLoadSuccess) currentPage = pageIndex
            // When the response has no data, for example after a failed load, this list stays
            // empty.
            val arrayList = arrayListOf<MusicListBean>()
            data.data?.data?.forEach {
                arrayList.add(it.info)
            }
            // A new PageBean is built because its payload type changes from the raw list to
            // MusicBean.
            val pageBean = PageBean<MusicBean>(data.isLoadSuccess, error = data.error)
            pageBean.current_page = data.current_page
            pageBean.data = MusicBean(arrayList)

            communityList.value = pageBean
        }
    }
}
