/*
 * Resolves per-type storage folders and manages files inside them. getFilePath delegates to
 * getInnerFilePath, which picks a root by Android version and storage state and then adds the type
 * subfolder through createPaths. clearAllCache empties the caches through the recursive deleteDir.
 * writeTextFile chains getFilePath, createFile, a write and a read-back.
 */
package com.ant.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import com.ant.base.MyApplication
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.OutputStreamWriter

object FileUtils {

    /**
     * 获取指定文件后的路径
     * @param fileType String
     * @return String
     */
    fun getFilePath( fileType: String): String {
        return getInnerFilePath(fileType)
    }

    private fun getInnerFilePath( fileType: String): String {
        // On Q and later the app-specific external folder is used, and a null or empty path falls
        // back to a fileType folder under internal files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val path = MyApplication.context.getExternalFilesDir(fileType)?.absolutePath
            if (path.isNullOrEmpty()) {
                return createPaths(
                    MyApplication.context.getFilesDir(),
                    fileType
                )
            }
            return path
        } else {
            val fileDir: File
            // Before Q, the root is external storage only while it reports MEDIA_MOUNTED; for
            // example, fileType "img" gives <root>/img.
            fileDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                Environment.getExternalStorageDirectory() ?: MyApplication.context.getFilesDir()
            } else {
                MyApplication.context.getFilesDir()
            }
            return createPaths(fileDir, fileType)
        }
    }

    /**
     * 清除缓存
     * @param context
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // External cache is cleared only when storage is mounted, and deleteDir also removes
            // each cache folder itself.
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * 删除本地文件
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        // Children are deleted depth-first because File.delete fails on a non-empty folder, and
        // the first failing child stops the walk with false.
        if (dir.isDirectory) {
            val ss = dir.list()
            for (i in ss.indices) {
                val success = deleteDir(File(dir, ss[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir.delete()
    }

    /**
     * 创建文件夹
     * @param fileParent File
     * @param fileType String
     * @return String
     */
    fun createPaths(fileParent: File, fileType: String): String {
        val file = File(fileParent, fileType)
        // The absolute path is returned whatever mkdirs reports.
        file.mkdirs()
        return file.absolutePath
    }
    /**
     * 创建文件夹
     * @param path String
     */
    fun createPaths(path:String) {
        val file = File(path)
        if (!file.exists())
        file.mkdirs()
    }

    /**
     * 创建文件
     * @param filePath 文件位置
     * @param name 文件名
     * @return File
     */
    fun createFile(filePath: String, name: String): File? {

        try {
            // 相当于make touch
            val file = File(filePath, name)
            // An existing regular file is reused; otherwise createNewFile runs, and an existing
            // folder at that path makes it return false, giving null.
            if ((file.isFile && file.exists()) || file.createNewFile()) {
                return file
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun writeTextFile() {
        //创建文件
        var file = createFile(FileUtils.getFilePath("222mg"), "a.txt")
        if (file != null) {

            try {
                // FileOutputStream truncates earlier content; the reader opens only after the
                // writer is closed.
                val outputStreamWriter = OutputStreamWriter(FileOutputStream(file))
                outputStreamWriter.write("ddaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa")
                outputStreamWriter.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //读取文件
            try {
                val fileReader = FileReader(file)
                val listLine = fileReader.readLines()
                fileReader.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
