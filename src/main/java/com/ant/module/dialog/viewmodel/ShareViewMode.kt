/*
 * Fetches share content for a type and id and keeps it in shareContent. The lambda given to data
 * toasts the returned msg through the application context.
 */
package com.ant.module.dialog.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.bean.ShareContBean
import com.ant.utils.launchCatch
import com.ant.utils.toastMessage

class ShareViewMode : BaseViewModel() {

    val shareContent = MutableLiveData<ShareContBean>()

    fun loadShareData(type:String,id:String){
        // Once content is stored, later calls return at once even with a different type or id, so
        // each instance serves only its first share target.
        if (shareContent.value!=null) return
        launchCatch {
            val result = HttpManager.getDefaultService().getShare(type, id).data {
                MyApplication.context.toastMessage(it.msg)
            }
            result?.let { shareContent.value = it }
        }
    }
}
