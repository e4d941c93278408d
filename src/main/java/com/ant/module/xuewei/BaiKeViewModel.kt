/*
 * Fetches the baike list through the default HTTP service inside launchCatch and publishes it on
 * baiKeBean. A null result leaves the LiveData unchanged, so observers get no update.
 */
package com.ant.module.xuewei

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.xuewei.bean.BaikeBean
import com.ant.utils.launchCatch

class BaiKeViewModel: BaseViewModel(){

    val baiKeBean = MutableLiveData<BaikeBean>()

    fun getData(){
        launchCatch {
            val call = HttpManager.getDefaultService().baikeList()
            val data = call.data()
            if (data != null) {
                baiKeBean.value = data
            }
        }
    }

}
