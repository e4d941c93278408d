/*
 * Loads one course's detail by id from the default HTTP service and publishes it through data,
 * while itemPlay holds a video entry for observers.
 */
package com.ant.module.openGl.vm

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.HttpErrBean
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.openGl.Bean.SourseDetailBean
import com.ant.module.openGl.Bean.VideoListBean
import com.ant.utils.launchCatch
import com.ant.utils.toastMessage

/**
 * 课程详情
 */
class CourseViewMode : BaseViewModel() {

    val data = MutableLiveData<SourseDetailBean>()
    val itemPlay = MutableLiveData<VideoListBean>()

    fun getData(id: String){
        launchCatch {
            // On an error bean the message is toasted and data is set to null, so observers see a
            // failure as a null value.
            val onError: (HttpErrBean) -> Unit = {
                toastMessage(MyApplication.context, it.msg)
                data.value = null
            }
            val result = HttpManager.getDefaultService().getSourceDetail(id)
            data.value = result.data(onError)
        }
    }
}
