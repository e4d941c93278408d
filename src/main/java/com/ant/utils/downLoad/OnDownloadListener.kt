/*
 * Callbacks for the outcome of a download: the saved file, progress with a total, or an error
 * text.
 */
package com.ant.utils.downLoad

import java.io.File

interface OnDownloadListener {
    /**
     * 下载成功
     */
    fun onDownloadSuccess(saveFile: File)

    /**
     * 下载进度
     * @param progress 下载进度
     */
    fun onDownloading(progress: Float, total: Long)

    /**
     * 下载失败
     */
    fun onDownloadFailed(error: String)
}
