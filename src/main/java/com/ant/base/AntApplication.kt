/*
 * An Application base class that stores itself in the companion fields and then runs one of two
 * SDK setup hooks. onCreate fills application and context before calling initSdk, so either hook
 * can read them. The current process counts as the main one only when ActivityManager lists a
 * process with this pid whose name equals the package name. In that case
 * initSdkForCurrentProcesses runs. Otherwise initSdkForOtherProcesses runs, which is empty unless
 * a subclass overrides it.
 */
package com.ant.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process

abstract class AntApplication : Application() {
    companion object {
        lateinit var application: Application
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        context = this
        initSdk()
    }

    private fun initSdk() {
        if (!isCurrentProcesses()) {
            initSdkForOtherProcesses()
            return
        }
        initSdkForCurrentProcesses()
    }

    abstract fun initSdkForCurrentProcesses()

    open fun initSdkForOtherProcesses() {}

    //判断是否是当前进程
    private fun isCurrentProcesses(): Boolean {
        val am: ActivityManager =
            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>? =
            am.getRunningAppProcesses()
        val packageName = getPackageName()
        val pid = Process.myPid()
        // A null or empty process list falls through to false, so the other-process hook runs.
        if (runningAppProcesses != null && runningAppProcesses.size > 0) {
            for (info in runningAppProcesses) {
                if (info.pid == pid && packageName == info.processName) {
                    return true
                }
            }
        }
        return false
    }

}
