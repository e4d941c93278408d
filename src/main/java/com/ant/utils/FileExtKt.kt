/*
 * Writes byte arrays, files and input streams to target files. Resolves per-type storage
 * directories, falling back to internal storage, and recursively empties cache directories.
 * Directory creation goes through createPaths, and deletion through the recursive deleteDir.
 */
@file:JvmName("FileExtKt")

package com.ant.utils

import android.content.Context
import android.os.Build
import android.os.Environment

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun ByteArray.saveTo(file: File) {
    file.outputStream().use {
        // DEFAULT_BUFFER_SIZE is 8192, so arrays up to 6 MiB are written in one call and larger
        // ones are streamed in 1 MiB chunks.
        if (size <= DEFAULT_BUFFER_SIZE * 768) {
            it.write(this)
        } else {
            inputStream().use { input ->
                input.copyTo(it, bufferSize = DEFAULT_BUFFER_SIZE * 128)
            }
        }
    }
}

fun File.saveTo(target: File, overwrite: Boolean = false, bufferSize: Int = DEFAULT_BUFFER_SIZE): File {
    return this.copyTo(target, overwrite, bufferSize)
}

fun InputStream.saveTo(path: String) {
    saveTo(File(path))
}

fun InputStream.saveTo(file: File) {
    // Both streams are closed afterwards, so the caller's stream can't be reused, and an existing
    // target file is truncated.
    use { input ->
        FileOutputStream(file).use { output ->
            input.copyTo(output, bufferSize = DEFAULT_BUFFER_SIZE * 128)
        }
    }
}

/**获取拍照和音频目录*/
fun Context.getExternalFileDir(fileType: String): String {
    // From API 29 the app-specific external directory is used; if it is unavailable, the type
    // folder is created under the internal filesDir.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        //Android Q 以上可以直接访问 私有目录
        val path = getExternalFilesDir(fileType)?.absolutePath
        return if (!path.isNullOrEmpty()) {
            path
        } else {
            createPaths(filesDir, fileType)
        }
    } else {
        val fileParent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            Environment.getExternalStorageDirectory() ?: filesDir
        } else {
            filesDir
        }
        return createPaths(fileParent, fileType)
    }
}

/**清除所有缓存文件*/
fun Context.clearAllCacheDir() {
    deleteDir(cacheDir)
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        deleteDir(externalCacheDir)
    }
}

/**
 * Depth-first: children are removed before their directory, and the first failure returns false,
 * leaving the remaining entries in place.
 */
private fun deleteDir(dir: File?): Boolean {
    return when {
        dir == null -> false
        dir.isDirectory -> {
            dir.list()?.forEach {
                if (!deleteDir(File(dir, it))) return false
            }
            dir.delete()
        }
        else -> dir.delete()
    }
}

fun createPaths(fileParent: File, fileType: String): String {
    val path = File(fileParent, fileType)
    path.mkdirs()
    return path.absolutePath
}
