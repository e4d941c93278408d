/*
 * Formats durations and timestamps like TimeUtils, but the duration and relative-time logic is
 * written inline instead of calling the Long extensions. Every timestamp method treats a 10-digit
 * value as seconds and multiplies it by 1000.
 */
package com.ant.utils

import android.text.format.DateFormat
import java.util.Date

/**
 *
 * 获取时间文本
 */
object TimeUtils2 {

    /**
     * 格式化时长 传入的参数是秒数
     */
    fun getTimeString(time: Long): String {
        // time is in seconds: 59 gives "00:59", and 3600 gives min 60, then hour 1 and min 0,
        // printed as "01:00:00".
        val second: Long = time % 60
        var min = time / 60
        var hour: Long = 0
        if (min >= 60) {
            hour = min / 60
            min %= 60
        }
        val secondStr: String = if (second < 10) "0$second" else "" + second
        val minStr: String = if (min < 10) "0$min" else "" + min
        val hourStr: String = if (hour < 10) "0$hour" else "" + hour
        return if (hour > 0) "$hourStr:$minStr:$secondStr" else "$minStr:$secondStr"
    }

    /**
     * 获取年月日时分秒
     */
    fun getDateTime(time: Long): String {
        // Not wrapped in try, unlike forBir and timeFormat.
        val timeLong = if (time.toString().length == 10) time * 1000 else time
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", timeLong).toString()
    }

    /**
     * 获取年月日
     */
    fun forBir(time: Long): String {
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
        // Any exception during formatting is printed, and the method returns "".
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
        // A null date gives "" rather than "刚刚".
        if (date == null) {
            return ""
        }
        val date2 = if (date.toString().length == 10) date * 1000 else date
        val minute: Long = 60 * 1000 // 1分钟
        val hour = 60 * minute // 1小时
        val day = 24 * hour // 1天
        // A month counts as 31 days and a year as 12 such months, or 372 days; 45 days ago gives
        // "1个月前".
        val month = 31 * day // 月
        val year = 12 * month // 年
        // A future date makes diff negative, so every check fails and the method returns "刚刚".
        // Exactly 60,000 ms also gives "刚刚" because the checks are strict.
        val diff: Long = Date().time - date2
        if (diff > year) {
            return (diff / year).toString() + "年前"
        }
        if (diff > month) {
            return (diff / month).toString() + "个月前"
        }
        if (diff > day) {
            return (diff / day).toString() + "天前"
        }
        if (diff > hour) {
            return (diff / hour).toString() + "小时前"
        }
        if (diff > minute) {
            return (diff / minute).toString() + "分钟前"
        }
        return "刚刚"
    }
}
