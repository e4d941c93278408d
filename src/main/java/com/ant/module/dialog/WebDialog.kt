/*
 * Shows a web page inside a dialog. getMainContentViewId supplies the layout and sizing. initData
 * then wires the two dismiss clicks, configures the WebView and finally loads url. Because url is
 * lateinit and is read at that last step, it must be assigned before the dialog reaches initData.
 * Links with web schemes stay inside the WebView, while any other scheme is handed to the system
 * as an intent.
 */
package com.ant.module.dialog

import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout

import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.utils.getDp
import com.ant.utils.screenHeight
import com.ant.utils.setClickListener

class WebDialog : BaseDialog() {

    /**
     * Address loaded at the end of initData; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var url: String

    /**
     * Configures the settings and clients of the layout's WebView. It runs from initData before
     * loadUrl, so the first load already uses them.
     */
    private fun initWebView() {
        val set = requireView().findViewById<WebView>(R.id.mWebView).settings
        set.setSupportZoom(false)
        //设置内置的缩放控件
        set.setBuiltInZoomControls(true)
        //是否使用广泛视野的窗口
        set.useWideViewPort = true
        set.loadWithOverviewMode = true
        set.javaScriptEnabled = true
        set.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //是否保存密码
        set.savePassword = false
        //开启 DOM storage API 功能
        set.domStorageEnabled = true
        // 设置可以访问文件
        set.allowFileAccess = true
        // 设置默认的文本编码
        set.defaultTextEncodingName = "utf-8"
        set.blockNetworkImage = false;
        set.displayZoomControls = false
        // mixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            set.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 设置混合内容为允许
        }
        requireView().findViewById<WebView>(R.id.mWebView).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                //证书错误时取消加载
                handler.cancel()
            }

            // Null or empty URLs fall back to default handling. Anything starting with http (which
            // also covers https) keeps normal WebView navigation. Every other scheme is parsed as
            // an intent URI and reported as handled by returning true, even when parsing or
            // startActivity fails.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url.isNullOrEmpty()) {
                    return false
                }
                try {
                    if (url.startsWith("http")
                        || url.startsWith("https")) {
                        return super.shouldOverrideUrlLoading(view, url)
                    } else {//处理非网络url
                        try {
                            // The URI is parsed into the Intent it encodes. Clearing component and
                            // selector and adding BROWSABLE leaves matching to activities that
                            // accept browsable intents rather than a named target.
                            val parse = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            parse.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            parse.addCategory("android.intent.category.BROWSABLE");
                            parse.component = null;
                            parse.selector = null
                            startActivity(parse)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    }

                }  catch (e:Exception) {
                    e.printStackTrace()
                }

                // Reached only when the outer try block throws.
                return super.shouldOverrideUrlLoading(view, url)
            }

        }
        requireView().findViewById<WebView>(R.id.mWebView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (title.isNullOrEmpty()) {
                    return
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        requireView().findViewById<WebView>(R.id.mWebView).setDownloadListener { s: String?, s1: String?, s2: String?, s3: String?, l: Long ->
        }
    }

    /**
     * Besides returning the layout, it passes setOutCancel(true) and a height of screenHeight
     * minus getDp(60) to the base dialog. For example, if screenHeight is 2000 and getDp(60)
     * returns 180, the height is 1820.
     */
    override fun getMainContentViewId(): Int {
        setOutCancel(true)
        setHeight(screenHeight - getDp(60), false)
        return R.layout.dialog_web
    }

    override fun initComponents(savedInstanceState: Bundle?) {
    }

    /**
     * Both the layout_click area and the iv_back icon dismiss the dialog. The WebView is set up
     * between them, before url is loaded.
     */
    override fun initData() {
        requireView().findViewById<LinearLayout>(R.id.layout_click).setClickListener {
            dismiss()
        }

        initWebView()

        requireView().findViewById<ImageView>(R.id.iv_back).setClickListener {
            dismiss()
        }

        requireView().findViewById<WebView>(R.id.mWebView).loadUrl(url)
    }
}
