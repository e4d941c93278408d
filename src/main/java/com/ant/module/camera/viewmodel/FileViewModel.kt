package com.ant.module.camera.viewmodel

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.module.camera.bean.FileBean
import com.ant.module.file.FileModel
import com.ant.utils.launchCatch
import com.ant.utils.logcat
import com.ant.utils.downLoad.DownLoadUtil
import com.ant.utils.downLoad.down
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call

open class FileViewModel : BaseViewModel() {

    val fileLoad = MutableLiveData<File>()

    suspend fun upFile(path: String): Call<HttpResult<FileBean>> {
        val file = File(path)
        val requestBody: RequestBody = file.asRequestBody("file/*".toMediaType())
        val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        return HttpManager.getDefaultService().upFile(filePart)
    }

    /**
     * 加载文件
     */
    fun loadData(list: MutableList<String>) {
        launchCatch {
            val requests = mutableListOf<Deferred<File>>()
            for (url in list) {
                requests.add(
                    async {
                        return@async downLoad(url)
                    }
                )
            }
            // Awaiting in list order keeps each downloaded file at the same index as its URL,
            // whatever order the downloads finish in.
            val response = requests.map { it.await() }
            for (file in response) {
                // Each ".obj" file overwrites the previous value, so observers may see only the
                // last ".obj" in the list.
                if (file.absolutePath.endsWith(".obj")) {
                    fileLoad.value = file
                }
            }
        }

    }

    /**
     * 加载文件
     */
    fun downFile(
        list: MutableList<String>,
        dir: String = FileModel.imgsDir,
        onCalBack: (List<File>) -> Unit
    ) {
        launchCatch {
            val requests = mutableListOf<Deferred<File>>()
            for (url in list) {
                requests.add(
                    async {
                        // Unlike loadData, files go to dir, which defaults to imgsDir rather than
                        // openGlDir.
                        return@async downLoad(url, dir)
                    }
                )
            }
            val response = requests.map { it.await() }
            onCalBack(response)
        }

    }

    suspend fun downLoad(url: String, openGlDir: String = FileModel.openGlDir): File {
        logcat(" --------开始下载---》$url")
        val name = try {
            url.substring(url.lastIndexOf("/") + 1)
        } catch (e: Exception) {
            e.printStackTrace()
            System.currentTimeMillis().toString()
        }
        // An existing file with that name is returned without downloading, so different URLs
        // ending in the same name share one file.
        FileModel.checkIsExit("${openGlDir}/${name}")?.let {
            return it
        }
        val file = DownLoadUtil.download(url).down(openGlDir, name) {
            // Toast needs a Looper thread, so the failure callback switches to Main.
            launchCatch(Dispatchers.Main) {
                Toast.makeText(MyApplication.context, "下载失败", Toast.LENGTH_SHORT).show()
            }
        }
        logcat("file-------->${file.absolutePath}")
        return file
    }

}
