/*
 * Lets the WebView load null, http and https URLs itself by returning false. Any other scheme goes
 * to the system as ACTION_VIEW and returns true, even when starting it fails.
 */
package com.ant.views.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 网页在本 WebView 内打开; tel:、weixin: 等其他协议交给系统
 */
open class AntWebClient(val context: Context) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) return false
        try {
            // NEW_TASK allows starting from a Context that is not an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}
