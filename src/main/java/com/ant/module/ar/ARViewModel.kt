/*
 * Uploads a local image, then asks the default service to recognise it, publishing the matches to
 * adBean and any failure to loadState. getFile runs the two requests in sequence inside
 * launchCatch, because the second request needs the full_url returned by the upload.
 */
package com.ant.module.ar

import androidx.lifecycle.MutableLiveData
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.HttpErrBean
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.camera.activity.ArBeanBean
import com.ant.module.camera.bean.FileBean
import com.ant.module.camera.viewmodel.FileViewModel
import com.ant.utils.launchCatch

class ARViewModel : FileViewModel() {

    val adBean = MutableLiveData<List<ArBeanBean>>()

    val loadState = MutableLiveData<HttpErrBean>()

    fun getFile(path: String) {
        launchCatch {
            val file: FileBean? = upFile(path).data {
                loadState.postValue(it)
            }
            val url = file?.full_url
            // An upload with no full_url ends the chain with a -4 error, so baiducommon is never
            // called with an empty address.
            if (url.isNullOrEmpty()) {
                loadState.postValue(HttpErrBean(-4, "识别失败"))
                return@launchCatch
            }

            HttpManager
                .getDefaultService()
                .baiducommon(url)
                .data {
                    loadState.postValue(it)
                }
                ?.let {
                    adBean.value = it
                }

        }
    }
}
