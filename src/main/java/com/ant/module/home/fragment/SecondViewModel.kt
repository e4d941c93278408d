/*
 * Fetches the home index through the default HTTP service inside launchCatch and publishes the
 * result to listData, which SecondFragment observes.
 */
package com.ant.module.home.fragment

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.home.bean.DcienceBean
import com.ant.utils.launchCatch
import com.ant.utils.toastMessage

class SecondViewModel : BaseViewModel() {

    val listData = MutableLiveData<DcienceBean>()

    fun getHomeData() {
        launchCatch {
            HttpManager.getDefaultService().getHomeIndex().data { errorBean ->
                MyApplication.context.toastMessage(errorBean.msg)
                // Posting null still notifies the observer, so the fragment closes its loading
                // dialog after a failure.
                listData.value = null
            }.let {
                it ?: return@let
                listData.value = it
            }
        }
    }
}
