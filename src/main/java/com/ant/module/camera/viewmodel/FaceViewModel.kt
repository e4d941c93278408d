/*
 * Uploads an image through FileViewModel, then sends its full_url to a face or tongue analysis
 * request, or fetches a stored record, and publishes the result as LiveData. Each request runs
 * inside launchCatch. A non-null result sets faceConsultBean before isLoadFinish becomes true,
 * while the error block of data writes the server message, or a fallback text, to isLoadErr.
 */
package com.ant.module.camera.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.camera.bean.FaceConsultBean
import com.ant.module.camera.bean.FileBean
import com.ant.utils.launchCatch

class FaceViewModel : BaseViewModel() {

    val isLoadErr = MutableLiveData<String>()

    val isLoadFinish = MutableLiveData<Boolean>()

    val faceConsultBean = MutableLiveData<FaceConsultBean>()

    val fileModel: FileViewModel = FileViewModel()

    /**
     * Set before the upload starts, so it keeps the last path even when the upload fails.
     */
    var filePath: String = ""

    fun getData(path: String, type: Int) {
        this.filePath = path
        launchCatch {
            val response = fileModel.upFile(path)
            response.data {
                isLoadErr.value = it.msg ?: "网络不稳当"
            }?.let {
                // Type 2 picks the face request; any other value, such as 1 or 0, picks the tongue
                // request.
                if (type == 2) {
                    //面诊
                    loadMianZhen(it)
                } else {
                    //舌诊
                    loadSheZhen(it)
                }
            }
        }
    }

    //面诊
    private fun loadMianZhen(item: FileBean) {
        launchCatch {
            // A null full_url is still sent, as an empty string.
            val response = HttpManager.getDefaultService().acupoint(item.full_url ?: "")
            response.data {
                isLoadErr.value = it.msg ?: "网络不稳当"
            }?.let {
                faceConsultBean.value = it
                isLoadFinish.value = true
            }
        }
    }

    //舌诊
    fun loadSheZhen(item: FileBean) {
        launchCatch {
            val response = HttpManager.getDefaultService().tongue(item.full_url ?: "")
            response.data {
                isLoadErr.value = it.msg ?: "网络不稳当"
            }?.let {
                faceConsultBean.value = it
                isLoadFinish.value = true
            }
        }
    }

    fun getJiuZhenDetail(type: Int, record_id: Int) {
        launchCatch {
            // No upload happens here, yet the same LiveData is filled, so observers cannot tell
            // which path produced the bean.
            val response = HttpManager.getDefaultService().recordsdetail(type, record_id)
            response.data {
                isLoadErr.value = it.msg ?: "网络不稳当"
            }?.let {
                faceConsultBean.value = it
                isLoadFinish.value = true
            }
        }
    }
}
