/*
 * Uploads a file, passes the returned full URL and a type id to the seeinfo service, and
 * separately fetches a record's detail, returning each FaceBean to the caller through
 * OnCallListener.
 */
package com.ant.module.camera.viewmodel

import com.ant.base.BaseViewModel
import com.ant.base.http.defaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.camera.bean.FaceBean
import com.ant.utils.launchCatch

class XueWeiViewModel : BaseViewModel() {

    val fileViewModel = FileViewModel()

    /**
     * The upload result's full_url starts seeinfo in a second launch; a null full_url is sent as
     * an empty string.
     */
    fun upFile(file: String, typeId: Int, callback: OnCallListener) {
        launchCatch {
            fileViewModel.upFile(file).data() {
                callback.onFail(it.msg ?: "")
            }?.let {
                seeinfo(it.full_url ?: "", typeId, callback)
            }
        }
    }

    fun getJiuZhenDetail(record_id: Int,callback: OnCallListener){
        launchCatch {
            HttpManager.defaultService.getJiuZhenDetail(record_id).data {
                callback.onFail(it.msg ?: "识别失败")
            }?.let {
                callback.onCallBack(it)
            }
        }
    }

    private fun seeinfo(url: String, typeId: Int, callback: OnCallListener) {
        launchCatch {
            HttpManager.defaultService.seeinfo(url, typeId).data {
                callback.onFail(it.msg ?: "识别失败")
            }?.let {
                callback.onCallBack(it)
            }
        }
    }

    /**
     * onFail receives the response msg, or a fallback text when msg is null.
     */
    interface OnCallListener {
        fun onCallBack(data: FaceBean)
        fun onFail(message: String)
    }

}
