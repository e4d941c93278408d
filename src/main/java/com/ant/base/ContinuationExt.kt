/*
 * Coroutine helpers: a countdown that reports the remaining seconds once a second, built on
 * launchCatch. launchCatch launches a coroutine and sends any thrown error to an optional handler
 * instead of letting it escape.
 */
package com.ant.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 启动倒计时，每次变化间隔1秒，回调剩余秒数
 */
fun CoroutineScope.starTimeSecond(
    time: Int,
    onCallBack: ((Int) -> Unit)
) {
    // A zero or negative time reports 0 once and starts no coroutine.
    if (time <= 0) {
        onCallBack(0)
        return
    }
    var currentTime = time
    // The first value is reported at once, before the launch; for example, time 3 reports 3, then
    // 2, 1 and 0 one second apart.
    onCallBack(currentTime)
    launchCatch {
        while (true) {
            delay(1000)
            currentTime--
            onCallBack(currentTime)
            if (currentTime <= 0) {
                break
            }
        }
    }
}

/**
 * 协程运行，捕获异常后交给 fail 处理
 */
fun CoroutineScope.launchCatch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    fail: (suspend CoroutineScope.(Throwable) -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context, start) {
    try {
        block()
    } catch (e: Throwable) {
        e.printStackTrace()
        // fail runs in the launched coroutine's scope; when it is null, the error is only printed.
        fail?.invoke(this, e)
    }
}
