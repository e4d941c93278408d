/*
 * Pages through after-sale orders filtered by itemType, posting each page to pageBean, and cancels
 * or deletes single after-sale orders. currentPage, inherited from the parent view model, holds
 * the last page that loaded successfully, so itemType should be set before getData runs.
 */
package com.ant.module.aftersale.viewmoel

import androidx.lifecycle.MutableLiveData

import com.ant.base.MyApplication
import com.ant.base.http.shoppingService
import com.ant.base.launchCatch
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.http.ext.data
import com.ant.module.aftersale.bean.AfterSaleListBean
import com.ant.module.aftersale.bean.AfterSaletBean
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.utils.launchCatch
import com.ant.utils.logcat
import com.ant.utils.toastMessage

import kotlinx.coroutines.GlobalScope

class AfterModel : PayViewModel() {

    // 全部的订单
    val pageBean : MutableLiveData<PageBean<AfterSaletBean>> = MutableLiveData()
    var itemType  = ""

    fun getData(isRefresh : Boolean) {
        logcat("getData----> $itemType  currentPage---->$currentPage")
        // A refresh always asks for page 1, and a load-more asks for currentPage + 1: after page 3
        // has loaded, it requests page 4.
        getData(if (isRefresh) 1 else 1 + currentPage)
    }

    private fun getData(index : Int) {
        launchCatch {
            val data = HttpManager.shoppingService.orderAftersale(itemType, index).pageData(index)
            // currentPage only advances on success, so a failed load-more retries the same index,
            // while the page is still posted so observers see the failure.
            if (data.isLoadSuccess){
                currentPage = index
            }
            pageBean.value = data
        }
    }

    // 取消售后
    suspend fun cancelOrder(id : String) : AfterSaleListBean? {
        return HttpManager.shoppingService.cancelAftersaleOrder(id).data {
            MyApplication.application.toastMessage(it.msg)
        }
    }

    //删除售后
    fun deleteOrder(id : String) {
        GlobalScope.launchCatch {
            HttpManager.shoppingService.deleteAftersaleOrder(id).data()
        }
    }

}
