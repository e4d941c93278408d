/*
 * Turns a captured camera frame into a cropped, resized JPEG in the app cache and announces its
 * path through the pathCall LiveData. takePicture decodes the bytes on an IO coroutine. capBitMap
 * then crops the width to a ratio derived from the given height, and changeBitMap scales the
 * result to 750 px wide, mirroring front-camera shots. Finally, the saved file's path is posted
 * for observers.
 */
package com.ant.module.camera.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ant.base.MyApplication
import com.ant.utils.BitmapUtils
import com.ant.utils.getDpf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PhotoModel {
    var pathCall = MutableLiveData<String>()

    // 处理图片
    fun changeBitMap(bitmap: Bitmap, isFont: Boolean): Bitmap {
        Log.e("msg", "m----------原比例 width2-- ${bitmap.width}  height-- ${bitmap.height}")
        // Example: a 1500 px wide image gives scale 0.5, producing a 750 px wide image at half the
        // original height.
        val scale = 750f / bitmap.width
        val matrix = Matrix()
        if (isFont) {
            // A negative x scale flips the image horizontally.
            matrix.postScale(-1 * scale, scale)
        } else {
            matrix.postScale(scale, scale)
        }
        val bitmaps = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        Log.e("msg", "m---------- width-- ${bitmaps.width}  height-- ${bitmaps.height}")
        return bitmaps
    }

    //按照比例 截取图片
    fun takePicture(data: ByteArray, isFont: Boolean, height:Int) {
        // Set synchronously, so observers see null instead of the previous capture's path while
        // the new one is processed.
        pathCall.value = null
        GlobalScope.launch(Dispatchers.IO) {
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            //获取缓存中存储图片的路径
            val file: File
            val externalStorage =
                File(MyApplication.context.cacheDir.absolutePath+ File.separator+"DCIM"+ File.separator+"Camera")
            file = if (!externalStorage.exists()) {
                externalStorage.mkdirs()
                //如果文件夹不存在，则创建文件夹
                File(externalStorage.absolutePath)
            } else File(externalStorage.absolutePath)
            //时间命名
            val dateTaken: String =
                SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(Date())
            // Names have millisecond resolution, so captures in the same second map to different
            // paths.
            val fileName: String = file.absolutePath + File.separator + "IMG_$dateTaken.jpg"

            //压缩截取
            val bit = capBitMap(bitmap,height)
            BitmapUtils.saveBitmap(changeBitMap(bit, isFont), fileName)
            // postValue is needed because this runs on an IO thread, not the main thread.
            pathCall.postValue(fileName)
        }
    }


   fun capBitMap(bitmap:Bitmap,hei: Int): Bitmap {
        val width = 1.0f * bitmap.width
        val height = 1.0f *bitmap.height
        // Target width keeps width divided by height equal to getDpf(560) divided by hei.
        val needWidth = getImageRate(hei)*height
        Log.e("msg", "实width--  $width  height-- $height  需要真实宽度 $needWidth  bili-- ${getImageRate(hei)}")
        var startWidth = 0f
        var needWi = width
        // Example: a 1080x1440 image with rate 0.5 needs 720 px, so 180 px are cut from each side.
        // An image no wider than needed keeps its full width. With hei 0 the rate is infinite, so
        // nothing is cropped.
        if (width > needWidth) {
            startWidth = (width - needWidth) / 2
            needWi = needWidth
        }
        //startWidth 起始位置 needWi截取多宽
       val bitmaps = Bitmap.createBitmap(bitmap,startWidth.toInt(),0,needWi.toInt(),height.toInt())
        return  bitmaps
    }

    private fun getImageRate(h:Int): Float {
        return getDpf(560) / h
    }

}
