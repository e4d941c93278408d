/*
 * Gates actions behind login: when UserHelper.isLogin() is true the action runs at once; otherwise
 * LoginActivity is started and the action is not run.
 */
package com.ant.utils

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.ant.base.BaseFragment
import com.ant.base.user.UserHelper
import com.ant.module.login.activity.LoginActivity
import java.io.File

fun Context.checkLogin(next: () -> Unit) {
    if (UserHelper.isLogin()) {
        next()
    } else {
        startNewActivity(LoginActivity::class.java) {
            // Here "this" is still the Context receiver, and an Application context needs NEW_TASK
            // to start an activity.
            if (this is Application) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}

fun BaseFragment.checkLogin(next: () -> Unit) {
    if (UserHelper.isLogin()) {
        next()
    } else {
        startNewActivity(LoginActivity::class.java)
    }
}

fun Context.getPackageName(): String {
    return try {
        // If the lookup fails, the trace is printed and a fixed fallback name is returned.
        packageManager.getPackageInfo(packageName, 0).packageName
    } catch (e: Exception) {
        e.printStackTrace()
        "com.torbetia.abzai"
    }
}
