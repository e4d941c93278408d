/*
 * WebView subclass that applies fixed settings when it is built, installs default clients on
 * request, and wraps an HTML body fragment in a full page before loading it. getHtmlData adds a
 * head with UTF-8, a non-scalable device-width viewport and a style block that fits images to the
 * width and zeroes paragraph margins, then appends whatever headStyle returns. loadWebContent
 * passes that page to loadDataWithBaseURL.
 */
package com.ant.views.webview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * webview 封装
 */
class AntWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /**
     * CSS inserted into the style block on each getHtmlData call; the default adds nothing.
     */
    var headStyle: () -> String = { "" }

    //初始化配置
    init {
        // Runs in the constructor, so every instance has these settings before any content loads.
        initSetting()
    }
    private fun initSetting() {
        val settings = this.settings
        //webview的配置
        settings.setSupportZoom(false)                //webview是否支持缩放，默认是true。
        settings.builtInZoomControls = true          //是否开启缩放功能
        settings.useWideViewPort = true              //使用宽的ViewPort。
        settings.loadWithOverviewMode = true         //以概览模式加载页面
        settings.javaScriptEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS   //调整渲染的优先级。
        settings.savePassword = false                 // 不保存密码
        settings.domStorageEnabled = true             //是否使用DOM storage API。默认关闭
        settings.allowFileAccess = true               //是否允许访问文件
        settings.defaultTextEncodingName = "utf-8"    //默认字符编码
        // Replaces the whole user agent, so pages see only this value and not the platform
        // default.
        settings.userAgentString = "Android"
        settings.blockNetworkImage=false //不阻止网络图片加载
        settings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        // Mixed content mode exists only from API 21; compatibility mode lets some insecure
        // subresources load on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }
    //--常用的webView的监听回调----------------------------------------------------------------------------------------------
    //webView监听
    fun setWebListener(
        webViewClient: WebViewClient = AntWebClient(context),
        webChromeClient: WebChromeClient = AntWebChromeClient()
    ) {
        setWebViewClient(webViewClient)
        setWebChromeClient(webChromeClient)
    }


    //--常用的webView的Model----------------------------------------------------------------------------------------------
    /**
     * 生成webView需要的网页
     */
    fun getHtmlData(body: String, margin: Int = 0): String {
        val head =
            "<head>\n" +
                    "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                    "\t<meta name=\"viewport\" content=\"maximum-scale=1.0,minimum-scale=1.0,user-scalable=0,width=device-width,initial-scale=1.0\">\n" +
                    "<style>img{max-width: 100%; width:100%; height:auto;vertical-align:top}p{margin: 0px;} ${headStyle.invoke()}</style>" +
                    "</head>"
        // With margin 8 the body tag becomes style='margin:8px;padding:8px'; body is inserted as
        // is, with no escaping.
        return "<!DOCTYPE html>\n" + "<html>" + head + "<body style='margin:$margin" + "px;padding:$margin" + "px'" + ">" + body + "</body>" + "</html>"
    }
    /**
     * 加载网页到WebView
     */
    fun loadWebContent(content: String, margin: Int = 0) {
        // With a null base URL the page loads as about:blank, so relative URLs in content have no
        // site to resolve against.
        loadDataWithBaseURL(null, getHtmlData(content, margin), "text/html", "utf-8", null);
    }

}
