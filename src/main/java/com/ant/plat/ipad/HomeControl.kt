/*
 * Starts the music player SDK for the host activity and releases the player manager when that
 * activity is destroyed. Opening the camera screen is gated: reqPermissions asks for file
 * management, camera and audio permissions together, and gotoCamare runs only when all of them are
 * granted. Type 4 first loads a list from the default HTTP service and stores it in
 * PhotoActivity.data before launching, while other types launch at once.
 */
package com.ant.plat.ipad

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ant.base.BaseActivity
import com.ant.base.http.defaultService
import com.ant.base.launchCatch
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.camera.activity.PhotoActivity
import com.ant.module.music.player.MusicPlayerSdk
import com.ant.utils.logcat
import com.ant.utils.toastMessage
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.music.player.lib.manager.MusicPlayerManager

class HomeControl(val mActivity: BaseActivity) {
    init {
        MusicPlayerSdk.init(mActivity)
        // The observer is bound to this activity's lifecycle, so the player is released together
        // with the activity given here.
        mActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                MusicPlayerManager.getInstance().unInitialize(mActivity, true)
            }
        })
    }

    fun reqPermissions(cameraType: Int) {
        XXPermissions.with(mActivity)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")//允许管理所有文件
            .permission("android.permission.CAMERA")
            .permission("android.permission.RECORD_AUDIO")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>?, all: Boolean) {
                    logcat("isAll-------->$all")
                    // Partial grants count as failure; for example, camera allowed but audio
                    // refused shows the toast and opens nothing.
                    if (all) {
                        gotoCamare(cameraType)
                    } else toastMessage(mActivity, "权限获取失败")
                }

                // The never flag is ignored, so the same toast appears whether or not further
                // prompts are blocked.
                override fun onDenied(permissions: List<String?>?, never: Boolean) {
                    toastMessage(mActivity, "权限获取失败")
                }
            })
    }

    private fun gotoCamare(cameraType: Int) {
        if (cameraType == 4) {
            // 类型4需先从服务器获取数据再打开相机
            mActivity.launchCatch {
                val list =
                    HttpManager.defaultService.seetype().data { toastMessage(mActivity, it.msg ?: "请求失败") }
                // If the request yields no list, nothing is launched.
                list?.let {
                    // This must be assigned before startActivity so PhotoActivity can read it when
                    // it opens.
                    PhotoActivity.data = it.toMutableList()
                    startActivity(mActivity, 4)
                }
            }
        } else {
            startActivity(mActivity, cameraType)
        }
    }

    companion object {
        /**
         * PhotoActivity receives the type under the "type" extra key.
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, PhotoActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
