/*
 * Builds storage paths under rootdir/ through FileUtils.getFilePath, checks whether a path names
 * an existing regular file, and clears the openGlDir/ cache.
 */
package com.ant.module.file

import com.ant.utils.FileUtils
import java.io.File

/**
 *文件实体
 */
object FileModel {
    private const val imgs = "imgs/"
    private const val openGlDir = "openGlDir/"
    private const val roorDir = "rootdir/"

    fun getOpenGlDir() =
        FileUtils.getFilePath("${roorDir}$openGlDir")

    fun getImgsDir() =
        FileUtils.getFilePath("${roorDir}$imgs")

    /**
     * 判断文件是否存在
     */
    fun checkIsExit(filePath: String): File? {
        val file = File(filePath)
        // Directories return null just as missing paths do.
        return if (file.exists() && file.isFile)
            file
        else null
    }

    fun clearCache() {
        FileUtils.deleteDir(File(getOpenGlDir()))
    }
}
