/*
 * Loads the app share message from the default service and publishes only its nested share object
 * to shareMessage. A null result or a null share leaves the LiveData as it was.
 */
package com.ant.module.dialog.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.bean.APPShareBean
import com.ant.utils.launchCatch

class ShareAppViewModel : BaseViewModel() {

    val shareMessage = MutableLiveData<APPShareBean>()

    fun loadShareAppMessage() {
        launchCatch {
            val result = HttpManager
                .getDefaultService()
                .usershare()
                .data()
            result?.share?.let {
                shareMessage.value = it
            }
        }
    }
}
