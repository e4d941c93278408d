/*
 * Fetches paged orders for itemType and publishes each result through pageBean. It also sends
 * cancel and delete requests to the shopping service. cancelOrder is suspend, so the caller
 * supplies the coroutine. deleteOrder launches its own.
 */
package com.ant.module.order.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.http.getShoppingService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.http.pageData
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.module.order.bean.ItemOrderBean
import com.ant.module.order.bean.OrderBean
import com.ant.utils.launchCatch
import com.ant.utils.logcat

class OrderViewModel: PayViewModel() {
    val pageBean=MutableLiveData<PageBean<OrderBean>>()
    var itemType=""
    fun getData(isRefresh:Boolean) {
        logcat("getData----> $itemType  currentPage---->$currentPage")
        // Refresh always asks for page 1. Otherwise it asks for the page after currentPage, so
        // currentPage 2 requests page 3.
        getData(if(!isRefresh)currentPage+1 else 1)
    }
   private fun getData(index:Int){
       launchCatch {
           val bean=getShoppingService(HttpManager).getOrderList(itemType,index).pageData(index)
           if (bean.isLoadSuccess){
               // The page only advances on success, so a failed load-more asks for the same page
               // next time. The bean is still published, so observers also see the failed load.
               currentPage=index
           }
           pageBean.value=bean
       }
    }
    suspend fun cancelOrder(id:String): ItemOrderBean?{
        return getShoppingService(HttpManager).cancelOrder(id).data()
    }


    fun deleteOrder(id:String){
      launchCatch {
          getShoppingService(HttpManager).deleteOrder(id).data()
      }
    }
}
