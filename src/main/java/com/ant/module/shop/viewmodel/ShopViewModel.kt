/*
 * Holds shop screen state in LiveData: a background colour, the selected tab index and the
 * category list. getTypeList_2 loads the categories from the default service and publishes them.
 */
package com.ant.module.shop.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.awaitData
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.utils.launchCatch
import com.ant.utils.toastMessage

class ShopViewModel : BaseViewModel() {

    val bgColor = MutableLiveData<String>()

    val tabCheck = MutableLiveData<Int>()

    val typeList = MutableLiveData<List<ShopItemTypeBean>>()

    fun getTypeList_2() {
        launchCatch {

            // On error the message is shown and typeList is set to null, so observers must treat
            // null as a failed load.
            HttpManager.getDefaultService().getTypeList().awaitData({
                toastMessage(MyApplication.context, it.msg)
                typeList.value = null
            })?.apply {
                // The service's list elements are nullable; null entries are skipped.
                typeList.value = filterNotNull()
            }
        }
    }
}
