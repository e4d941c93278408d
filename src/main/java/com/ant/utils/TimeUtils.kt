/*
 * Turns second counts and timestamps into display text; the TimeUtils object forwards duration and
 * relative-time calls to the Long extensions below. Every timestamp helper except isNewDay treats
 * a value of exactly 10 decimal digits as seconds and multiplies it by 1000; values of any other
 * length are used as milliseconds. The countdown helpers report once per second using coroutine
 * delay.
 */
package com.ant.utils

import android.annotation.SuppressLint
import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * 获取时间文本
 */
object TimeUtils {

    /**
     * 格式化时长
     */
    fun getTimeString(time: Long): String {
        return time.formatMusicTime()
    }

    /**
     * 获取年月日时分秒
     */
    fun getDateTime(time: Long): String {
        val timeLong = if (time.toString().length == 10) time * 1000 else time
        // Unlike forBir and timeFormat, this method does not catch errors.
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
        return date.formatLastTime()
    }
}

fun Long.formatTime(format: String ="yyyy-MM-dd"): String {
    return try {
        //this 传入的长度10就转成毫秒
        val time = if (this.toString().length == 10) this * 1000 else this
        DateFormat.format(format, time).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/***
 * 音乐播放时间格式化处理
 */
@SuppressLint("DefaultLocale")
fun Long.formatMusicTime(): String {
    // Input is seconds: 3725 gives m = 5 and res = 62, then h = 1 and res = 2, printed as
    // "01:02:05"; 125 gives "02:05".
    var m = this % 60
    var res = this / 60
    var h: Long = 0
    if (res >= 60) {     //分钟数量大于60
        h = res / 60     //小时数
        res %= 60        //分钟数
    }
    val mStr = if (m < 10) "0$m" else "$m"
    var hStr = ""
    hStr = if (res < 10) "0$res" else "$res"        //分钟
    var sStr = if (h < 10) "0$h" else "$h"          //小时
    return if (h > 0) "$sStr:$hStr:$mStr" else "$hStr:$mStr"
}


/**
 * 计算显示时间为“xx小时前”“xx天前”等等
 * @param this 此处 Long? 参数表示可哟传null
 */
fun Long?.formatLastTime(): String {
    if (this == null) return ""
    // Months count as 31 days and years as 372 days. The checks are strict, so a time exactly one
    // minute ago or any future time gives "刚刚", while 90 minutes ago gives "1小时前".
    val timeStart = if (this.toString().length == 10) this * 1000 else this

    val minute: Long = 60 * 1000 //1分钟
    val hour = 60 * minute//1小时
    val day = 24 * hour//1天
    val month = 31 * day//月
    val year = 12 * month//年

    val diff = Date().time - timeStart
    if (diff > year) return "${diff / year}年前"
    if (diff > month) return "${diff / month}个月前"
    if (diff > day) return "${diff / day}天前"
    if (diff > hour) return "${diff / hour}小时前"
    if (diff > minute) return "${diff / minute}分钟前"
    return "刚刚"
}

fun CoroutineScope.countdownFromSecond(time: Int, onCallBack: (sec: Int) -> Unit) {
    launch {
        // Reports the start value at once and then once per second down to 0, so time 3 gives 3,
        // 2, 1, 0 over about 3 s. Zero or a negative value gives a single 0. Cancelling the scope
        // stops the count.
        var sec = if (time <= 0) 0 else time
        onCallBack(sec)
        while (sec > 0) {
            delay(1_000)
            sec--
            onCallBack(sec)
        }
    }
}

/**
 * Gives the same sequence but suspends the caller until the count reaches 0.
 */
suspend fun countdownFromSecond(time: Int, onCallBack: (sec: Int) -> Unit) {
    var sec = if (time <= 0) 0 else time
    onCallBack(sec)
    while (sec > 0) {
        delay(1_000)
        sec--
        onCallBack(sec)
    }
}

//判断时间戳是否是新的一天
@Throws(ParseException::class)
fun Long.isNewDay(block: (isNewDay: Boolean) -> Unit) {
    // Formatting and then parsing trims both times to midnight in the default time zone, so the
    // day difference is whole. Here this must be in milliseconds, and a future time gives false.
    val format = SimpleDateFormat("yyyy-MM-dd")
    val nowDate = format.parse(format.format(Date())) // 获取当前日期
    val oldDate = format.parse(format.format(this))
    val day = (nowDate.time - oldDate.time) / (24 * 60 * 60 * 1000)
    block(day >= 1)//第二天了
}
