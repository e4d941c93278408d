/*
 * WebChromeClient that keeps the platform default for every callback it overrides and logs window,
 * permission, progress and title events through logcat. It is open so screens can extend it, and
 * AntWebView.setWebListener uses a new instance as its default chrome client.
 */
package com.ant.views.webview

import android.os.Message
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ant.utils.logcat

open class AntWebChromeClient :WebChromeClient(){
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // The default returns false, so the WebView shows its own alert dialog.
        return super.onJsAlert(view, url, message, result)
    }
    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        logcat("msg-------------onCloseWindow")
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        logcat("msg-------------onCreateWindow")
        // The default returns false, so no new window is opened for the request.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }


    override fun onPermissionRequest(request: PermissionRequest?) {
        // The default implementation denies the request, so pages get no camera or microphone
        // access through this class.
        super.onPermissionRequest(request)
        logcat("msg-------------onPermissionRequest")
    }
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Progress runs from 0 to 100 and is logged on every change.
        logcat("msg-------------onProgressChanged  $newProgress")
    }
    // 当WebView的显示标题更改时调用。
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        logcat("msg-------------onReceivedTitle  $title")
    }

}
