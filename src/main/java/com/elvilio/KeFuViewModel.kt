/*
 * Loads customer-service setup once, on creation, and exposes it through kefuBean.
 */
package com.elvilio

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.http.getShoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.launchCatch
import com.elvilio.bean.KeFuBean

class KeFuViewModel : BaseViewModel() {

    val kefuBean = MutableLiveData<KeFuBean>()

    init {
        initData()
    }

    fun initData() {

        // Only a non-null body is posted, so observers keep the previous value when the response
        // carries no data.
        launchCatch {

            val call = HttpManager.getShoppingService().initKefu()
            val body = call.data()
            if (body != null) {
                kefuBean.value = body!!
            }
        }
    }
}
