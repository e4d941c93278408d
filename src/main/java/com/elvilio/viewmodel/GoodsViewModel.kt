/*
 * Loads goods pages from the shopping service and publishes each one through pageBean.
 * getData(isRefresh) picks the page index, and the private overload fetches that page.
 */
package com.elvilio.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.http.shoppingService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.utils.launchCatch
import com.ant.utils.logcat
import com.elvilio.bean.GoodsListBean

class GoodsViewModel: PayViewModel(){


    //数据
    val pageBean = MutableLiveData<PageBean<GoodsListBean>>()

    fun getData(isRefresh: Boolean){
        logcat("getData----> $itemType  currentPage---->$currentPage")
        // A refresh restarts at page 1; otherwise it asks for the next page, e.g. currentPage 3
        // requests 4.
        val currentIndex =if (isRefresh) 1 else currentPage+1
        getData(currentIndex)
    }

    /**
     *  获取数据
     * @param currentIndex 需要获取的页数
     */
    private fun getData(currentIndex: Int) {
        launchCatch {
            val data = HttpManager.shoppingService.getGoodsList(currentIndex)
            val page = data.pageData(currentIndex)
            // currentPage advances only on success, so a failed next-page load is retried with the
            // same index.
            if (page.isLoadSuccess()) currentPage =currentIndex
            pageBean.value = page
        }
    }




    /**
     * Only read by the log line in getData(isRefresh).
     */
    var itemType = ""
}
