/*
 * 中医知识详情 page that reads "id" and "title" extras from the host activity's intent, with either one
 * treated as an empty string when absent. The title goes to the toolbar. initData fetches the
 * detail for the id and loads its content into the AntWebView, with a loading dialog shown while
 * the request runs.
 */
package com.ant.module.kepu.fragment

import android.os.Bundle
import android.widget.FrameLayout
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.bindActivity
import com.ant.utils.toastMessage
import com.ant.views.webview.AntWebView

/**
 * 中医知识详情
 */
class CMDetailFragment : BaseFragment() {
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_cm_detail
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(
            this, mActivity.intent.getStringExtra("title") ?: "",
        )
    }

    override fun initData() {
        this.launchCatch {
            showLoadingDialog()
            // The data failure block shows the server's msg and closes the dialog, then the null
            // result ends the coroutine early, so the dialog is closed on both paths.
            val res =
                HttpManager.getDefaultService().getJiuJiuDetail(mActivity.intent.getStringExtra("id") ?: "").data ({
                    toastMessage(it.msg)
                    dismissLoadingDialog()
                }) ?: return@launchCatch
            dismissLoadingDialog()
            requireView().findViewById<AntWebView>(R.id.mWebView).loadWebContent(res.content, 8)
        }
    }
}
