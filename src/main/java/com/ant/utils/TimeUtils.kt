package com.ant.utils

import android.text.format.DateFormat

/**
 *
 * 获取时间文本
 */
object TimeUtils {

    /**
     * 格式化时长
     */
    fun getTimeString(time: Long): String {
        return formatMusicTime(time)
    }

    /**
     * 获取年月日时分秒
     */
    fun getDateTime(time: Long): String {
        // A 10-digit value is taken as seconds and scaled to milliseconds: 1700000000 becomes
        // 1700000000000.
        val timeLong = if (time.toString().length == 10) time * 1000 else time
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", timeLong).toString()
    }

    /**
     * 获取年月日
     */
    fun forBir(time: Long): String {
        // Returns "" if formatting throws.
        return try {
            val timeLong = if (time.toString().length == 10) time * 1000 else time
            DateFormat.format("yyyy-MM-dd", timeLong).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     * yyyy-MM-dd hh:mm
     */
    fun timeFormat(time: Long, format: String): String {
        // The pattern comes from the caller. Any formatting exception yields "".
        return try {
            val timeLong = if (time.toString().length == 10) time * 1000 else time
            DateFormat.format(format, timeLong).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取发表时间
     */
    fun getTimeFormatText(date: Long?): String {
        return formatLastTime(date)
    }
}
