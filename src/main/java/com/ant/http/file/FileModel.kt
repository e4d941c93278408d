package com.ant.http.file

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class FileModel {
    // 创建文件上传所需要的formData
    fun createFormData(path: String, listener: ((Long, Long) -> Unit)? = null): MultipartBody.Part {
        val file = File(path)
        return createFormData(file, listener)
    }

    // 创建文件上传所需要的formData
    fun createFormData(file: File, listener: ((Long, Long) -> Unit)? = null): MultipartBody.Part {
        // The field name is fixed to "file", and the body is wrapped so upload progress reaches
        // listener.
        val requestBody = file.asRequestBody("file/*".toMediaType())
        return MultipartBody.Part.createFormData(
            "file",
            file.name,
            FileRequestBody(requestBody, listener)
        )
    }


}
