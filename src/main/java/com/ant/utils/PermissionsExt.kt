/*
 * Requests the given permissions through XXPermissions and runs callback only when every one is
 * granted. A denial or a partial grant shows a failure toast instead. The top-level overload has
 * its own JVM name, so Java code can pass the activity explicitly.
 */
package com.ant.utils

import com.ant.base.AntBaseActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 获取权限
 *
 * @param permission 需要请求的权限 如Permission.Group.STORAGE
 * @param callback 回调方法
 */
fun AntBaseActivity.checkStorePermission(permission: Array<String>, callback: () -> Unit) {
    XXPermissions.with(this)
            .permission(permission)
            .request(object : OnPermissionCallback {
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    toastMessage(this@checkStorePermission,"权限获取失败")
                }

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is false when only some of the permissions were granted.
                    if (all)
                        callback()
                    else
                        toastMessage(this@checkStorePermission,"权限获取失败")
                }
            })
}

@JvmName("checkStorePermissionOf")
fun checkStorePermission(activity: AntBaseActivity, permission: Array<String>, callback: () -> Unit) =
    activity.checkStorePermission(permission, callback)
