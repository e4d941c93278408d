/*
 * Checks the server for a newer Android release and, if there is one, has AllenVersionChecker
 * download it behind a custom dialog. checkVersion fetches the init data and asks hasNewVersion
 * whether to update. If so, it passes the same AndroidBean to showUpdateDialog, which turns it
 * into UIData through crateUIData. The isToast flag controls whether the "already latest" message
 * appears.
 */
package com.ant.module.home

import android.app.Dialog
import android.widget.TextView

import com.allenliu.versionchecklib.callback.APKDownloadListener
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.ant.base.AppConfig
import com.ant.base.BaseActivity
import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.launchCatch
import com.ant.utils.toastMessage

import java.io.File

class VersionUpModel : BaseViewModel() {

    private fun crateUIData(updateRec: AndroidBean): UIData? {
        val uiData: UIData = UIData.create()
        uiData.setTitle("版本更新")
        uiData.setDownloadUrl(updateRec.app_link)
        uiData.setContent(updateRec.update_note)
        return uiData
    }


    fun showUpdateDialog(activity: BaseActivity, updateRec: AndroidBean) {
        AllenVersionChecker.getInstance()
            .downloadOnly(crateUIData(updateRec))
            .setApkDownloadListener(object : APKDownloadListener {
                override fun onDownloading(progress: Int) {

                }

                override fun onDownloadSuccess(file: File) {
                }

                override fun onDownloadFail() {
                    activity.toastMessage("下载失败")
                }

            })
            .setCustomVersionDialogListener { context, uiData ->
                val dialog = Dialog(context, R.style.UpdateAppDialog)
                dialog.setContentView(R.layout.update_video_app_dialog)
                // The dialog text comes straight from updateRec, not from uiData.
                dialog.findViewById<TextView>(com.torbetia.abzai.R.id.tv_content).text = updateRec.update_note
                dialog
            }
            .setForceRedownload(true)
            .executeMission(activity)
    }

    fun checkVersion(activity: BaseActivity, isToast: Boolean = false) {
        launchCatch {
            // If data is null, the check ends silently, with no toast even when isToast is true.
            HttpManager
                .getDefaultService()
                .commonInit()
                .data()?.let {
                    // A check value of 1 stops the check before any version comparison, so no
                    // dialog can open.
                    if (it.check == 1){
                        if (isToast){
                            activity.toastMessage("已是最新版本")
                        }
                        return@launchCatch
                    }
                    // A null check_version falls back to "1.0.0". That only counts as newer
                    // against a lower local version with three segments, such as "0.9.5".
                    val checkVersion = it.version.android.check_version ?: "1.0.0"
                    if (hasNewVersion(checkVersion, AppConfig.versionName)) {
                        showUpdateDialog(activity,it.version.android)
                    }else if (isToast){
                        activity.toastMessage("已是最新版本")
                    }
                }
        }
    }

    // Compares dot-separated numeric versions; a different number of segments counts as not newer.
    private fun hasNewVersion(newVersion: String, localVersion: String): Boolean {
        // This is stored before comparing, so it is set even when the method returns false.
        AppConfig.newVersionName = newVersion

        try {
            var lessList = newVersion.split(".")
            var localList = localVersion.split(".")
            if (lessList.size != localList.size) return false
            // The first segment that differs decides the result. For example, "1.2.0" against
            // "1.1.9" returns true at the second segment, and equal versions return false.
            for ((index, name) in lessList.withIndex()) {
                var new = name.toInt()
                val local = localList[index].toInt()
                if (new != local){
                    return new > local
                }
            }
        } catch (e: Exception) {
            // A non-numeric segment such as "2-beta" throws in toInt, so the method returns false.
            e.printStackTrace()
        }

        return false

    }
}
