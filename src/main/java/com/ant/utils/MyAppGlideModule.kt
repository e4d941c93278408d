/*
 * Sets up Glide for the app by replacing its memory cache and bitmap pool with LRU versions sized
 * by MemorySizeCalculator, and by pointing the disk cache at a fixed folder capped at 50 MiB. The
 * folder path is built once in the companion object, using the external cache directory when there
 * is one and the internal cache directory otherwise. Manifest parsing is switched off, so only
 * this annotated module configures Glide.
 */
package com.ant.utils

import android.content.Context
import com.ant.base.MyApplication
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import java.io.File

@GlideModule
class MyAppGlideModule : AppGlideModule() {

    /**
     * GLIDE_CACHE_DIR is evaluated when the companion is first used and reads
     * MyApplication.context, so that context has to be set before Glide applies these options.
     */
    companion object {
        /** 最大磁盘缓存大小 */
        private const val MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024
        /** 存储目录 */
        private var GLIDE_CACHE_DIR = (MyApplication.context.externalCacheDir?.absolutePath
                ?: MyApplication.context.cacheDir.absolutePath) + File.separator + "glide_image_cache"
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        val calculator = MemorySizeCalculator.Builder(context).build()
        val memoryCacheSize = calculator.memoryCacheSize
        val bitmapPoolSize = calculator.bitmapPoolSize
        // 重新设置内存缓存大小
        builder.setMemoryCache(LruResourceCache(memoryCacheSize.toLong()))
        // 重新设置bitmap池
        builder.setBitmapPool(LruBitmapPool(bitmapPoolSize.toLong()))
        // 设置磁盘缓存目录
        val file = File(GLIDE_CACHE_DIR)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The factory's build() runs when Glide first needs the disk cache; 50 * 1024 * 1024 gives
        // a limit of 52,428,800 bytes.
        builder.setDiskCache(object : DiskCache.Factory {
            override fun build(): DiskCache {
                return DiskLruCacheWrapper.create(file, MAX_DISK_CACHE_SIZE.toLong())
            }
        })
    }


    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
