/*
 * Sets up Glide for the whole app. The memory cache and bitmap pool are sized by Glide's
 * MemorySizeCalculator, and the disk cache holds 50 MB under the app's cache directory. Because
 * manifest parsing is turned off, Glide takes its configuration from this annotated module alone.
 */
package com.ant.glide

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule

import java.io.File

/**
 * The disk cache directory is created only when Glide calls the factory's build, not during
 * applyOptions.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {

    // 定义缓存大小和位置
    private val MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024 //50MB
    private val GLIDE_CACHE_DIR = "glide_image_cache"

    /**
     * Prefers the external cache directory and uses the internal cacheDir when externalCacheDir is
     * null. The directory is created if it does not exist yet.
     */
    private fun getCashDir(context: Context): File {
        val diskCacheDir = (context.externalCacheDir?.absolutePath
                ?: context.cacheDir.absolutePath) + File.separator + "glide_image_cache"
        return File(diskCacheDir, GLIDE_CACHE_DIR).apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // 计算内存缓存和图片池大小
        val calculator = MemorySizeCalculator.Builder(context).build()
        // Both sizes are byte counts that the calculator derives from the device's memory and
        // screen.
        val memoryCacheSize = calculator.memoryCacheSize
        val bitmapPoolSize = calculator.bitmapPoolSize

        // 设置图片池，用于缓存内存中的图片
        builder.setMemoryCache(LruResourceCache(memoryCacheSize.toLong()))
        builder.setBitmapPool(LruBitmapPool(bitmapPoolSize.toLong()))

        // 设置磁盘缓存
        builder.setDiskCache(object : DiskCache.Factory {
            override fun build(): DiskCache? {
                // The size limit is 50 × 1024 × 1024 = 52,428,800 bytes.
                return DiskLruCacheWrapper.create(
                        getCashDir(context),
                        MAX_DISK_CACHE_SIZE.toLong())
            }
        })
    }

    /**
     * Returning false stops Glide from looking for modules declared in the AndroidManifest.
     */
    override fun isManifestParsingEnabled(): Boolean {
        // 禁用Manifest解析
        return false
    }

    companion object
}
