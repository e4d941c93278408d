/*
 * Calling getData fetches after-sale type data from the shopping service and publishes it to
 * observers through afterSaleBean.
 */
package com.ant.module.aftersale.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.shoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.aftersale.bean.AfterSaleBean
import com.ant.module.aftersale.bean.RefundlistBean
import com.ant.utils.launchCatch

class LogisticViewModel: BaseViewModel() {

    val afterSaleBean = MutableLiveData<AfterSaleBean>()
    val itemQuestion = MutableLiveData<RefundlistBean?>()

    fun getData() {
        launchCatch {
            val bean = HttpManager.shoppingService.saletype().data()
            // A null result leaves the previous value untouched, so observers get no update on an
            // empty response.
            bean?.let {
                afterSaleBean.value = it
            }
        }
    }

}
