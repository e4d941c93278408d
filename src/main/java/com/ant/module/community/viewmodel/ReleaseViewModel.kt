/*
 * Uploads each picked media file one after another in a single launchCatch coroutine, joins the
 * returned full_url values with commas, and then submits the post with that string as its image or
 * video field. The result is reported through isLoadSuccess.
 */
package com.ant.module.community.viewmodel

import android.os.Build

import androidx.lifecycle.MutableLiveData

import com.ant.base.MyApplication
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.camera.viewmodel.FileViewModel
import com.ant.utils.launchCatch
import com.ant.utils.logcat
import com.ant.utils.toastMessage
import com.luck.picture.lib.entity.LocalMedia

class ReleaseViewModel : FileViewModel() {

    val isLoadSuccess = MutableLiveData<Boolean>()

    fun releaseMessage(type: Int, list: List<LocalMedia>, content: String) {

        var imgUrl = ""
        launchCatch {

            list.forEach {

                var uploadPath = it.realPath
                // On Android 10 (Q) and later, a non-empty androidQToPath replaces realPath as the
                // file to upload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!it.androidQToPath.isNullOrEmpty()) {
                        uploadPath = it.androidQToPath
                    }
                }

                val upload = upFile(uploadPath).data {
                    toastMessage(MyApplication.context, it.msg ?: "上传失败")
                }
                // A file whose upload yields null adds nothing to the list.
                upload?.run {
                    // The comma goes only between entries, so uploads "a" then "b" give "a,b".
                    if (imgUrl.isNotEmpty()) imgUrl += ","
                    imgUrl += full_url
                }

            }

            logcat("url-----------> $imgUrl")

            // type 1 提交图片地址，type 2 提交视频地址
            HttpManager.getDefaultService().addCommunity(
                content,
                if (type == 1) imgUrl else "",
                if (type == 2) imgUrl else ""
            ).data {
                toastMessage(MyApplication.context, it.msg ?: "发布失败")
                isLoadSuccess.postValue(false)
            }

            isLoadSuccess.postValue(true)
        }
    }
}
