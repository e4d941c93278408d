/*
 * After a one-second delay on GlobalScope, reads the stored share code and inspects the clipboard
 * only when none is stored. If the clipboard text contains both marker substrings, it is sent to
 * getShareCode and any result is saved under "share_code", so later calls skip the lookup.
 */
package com.ant.demo

import com.ant.base.BaseActivity
import com.ant.base.launchCatch
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.getPaste
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay

object ShareCodeMode {
    fun checkCode(mActivity: BaseActivity) {
        GlobalScope.launchCatch {
            delay(1000)
            var shareCode: String? = SPUtils.getInstance().getString("share_code", "")
            // Only resolve a share code from the clipboard while none is stored yet
            if (shareCode.isNullOrEmpty()) {
                val clip = mActivity.getPaste()
                if (clip.contains("ΦΦ") && clip.contains("小艾APP")) {
                    launchCatch {
                        HttpManager.getDefaultService().getShareCode(clip).data()
                            ?.apply {
                                SPUtils.getInstance().put("share_code", this)
                            }
                    }
                }
            }
        }
    }
}
