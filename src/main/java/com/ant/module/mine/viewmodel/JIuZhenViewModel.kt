/*
 * Loads pages of records for the current type and publishes each result on pageBean. A refresh
 * asks for page 1 and a load-more asks for the page after currentPage.
 */
package com.ant.module.mine.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.mine.bean.JiuZhenBean
import com.ant.utils.launchCatch

class JIuZhenViewModel : BaseViewModel() {
    /**
     * Passed as the first argument of every myrecords call; set it before getData(true) so paging
     * starts again at page 1.
     */
    var type = 1

    fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            getData(1)
        } else {
            getData(currentPage + 1)
        }
    }

    val pageBean: MutableLiveData<PageBean<JiuZhenBean>> = MutableLiveData()
    private fun getData(index: Int) {
        launchCatch {
            val data = pageData(
                HttpManager.getDefaultService().myrecords(type, index),
                index
            )
            // A failed page leaves currentPage alone, so the next load-more retries that same
            // page.
            if (data.isLoadSuccess) currentPage = index
            pageBean.value = data
        }

    }
}
