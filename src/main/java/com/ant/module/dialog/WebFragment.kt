/*
 * Hosts a WebView in a fragment that either loads a path appended to a base web address or renders
 * an HTML fragment directly. The companion factories set the mode flags before the fragment is
 * shown. initComponents then builds the toolbar and configures the WebView, and initData loads the
 * content through loadUrlOrData. Every navigation stays inside the WebView, and long-pressing an
 * image downloads it and saves it to the gallery. goBack walks the WebView history before
 * finishing the host activity.
 */
package com.ant.module.dialog

import android.graphics.BitmapFactory
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.ant.base.AntBaseActivity
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.MyApplication
import com.ant.demo.R
import com.ant.module.camera.viewmodel.FileViewModel
import com.ant.utils.bindActivity
import com.ant.utils.logcat
import com.ant.utils.setClickListener

open class WebFragment : BaseFragment() {
    /**
     * When true, url holds HTML body markup rather than a page path.
     */
    var isData = false
    /**
     * Passed to bindActivity when the toolbar is shown.
     */
    var isSHowPadding = false
    /**
     * Prefix that url is appended to: the web_url string resource plus the page query. For
     * example, a resource of B/ and url about give B/index/index/page?name=about. newWebFragment
     * empties it when isFullUrl, so url is loaded as is.
     */
    private var webBaseUrl = MyApplication.context.getString(R.string.web_url) + "index/index/page?name="
    var url = ""
    var title = ""
    /**
     * When false, initComponents hides the iv_back frame.
     */
    private var shouldBack = true
    /**
     * Called from initComponents, so settings and listeners are in place before initData triggers
     * the first load.
     */
    private fun initWebView() {
        val set: WebSettings = requireView().findViewById<WebView>(R.id.mWebView).settings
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
        set.blockNetworkImage = false
        set.displayZoomControls = false
        requireView().findViewById<WebView>(R.id.mWebView).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?,
            ) {
                //证书错误时取消加载
                handler?.cancel()
            }

            // Every navigation, including non-http schemes, is reloaded in this same WebView and
            // reported as handled. A null URL becomes an empty load.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                logcat("----------shouldOverrideUrlLoading>     $url")

                view?.loadUrl(url ?: "")
                return true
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

        requireView().findViewById<WebView>(R.id.mWebView).setDownloadListener( { url, _, _, _, _ ->
            logcat("msg------>$url")
        }
        )

        // Always returns true, so the long press is consumed even when the target is not an image.
        requireView().findViewById<WebView>(R.id.mWebView).setOnLongClickListener {
            val webview = requireView().findViewById<WebView>(R.id.mWebView)
            val hit = webview.hitTestResult
            //长按图片(5)或带链接的图片(8)时下载并保存到相册
            if (hit.type == WebView.HitTestResult.IMAGE_TYPE || WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == hit.type) {
                //获取图片的路径
                val picPath = hit.extra
                if (!picPath.isNullOrEmpty()) {
                    // Downloads the image through a new FileViewModel, decodes the returned file
                    // and saves the bitmap with saveImageToGallery2, using the host activity cast
                    // to AntBaseActivity.
                    launchCatch {
                        val bitAct = mActivity as AntBaseActivity
                        val viewM = FileViewModel()
                        val file = viewM.downLoad(picPath)
                        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        saveImageToGallery2(bitAct, bitmap)
                    }
                }
                logcat("msg----------->$picPath")
            }
            true
        }


    }

    /**
     * Called from the toolbar back icon. With back history, it logs every entry of
     * copyBackForwardList and steps back. If the current URL is about:blank or equals a, it
     * finishes the host activity instead. Without history, it finishes the activity directly.
     */
    fun goBack() {
        if (requireView().findViewById<WebView>(R.id.mWebView).canGoBack()) {
            val list = requireView().findViewById<WebView>(R.id.mWebView).copyBackForwardList()
            val a = if (list.size > 0) {
                list.getItemAtIndex(0)?.url
                for (i in 0..list.size - 1) {
                    val item = list.getItemAtIndex(i)
                    logcat("item  $i ---- ${item.url}")
                }
            } else {
                ""
            }
            logcat("msg-- $a")
            if (requireView().findViewById<WebView>(R.id.mWebView).url == "about:blank" || requireView().findViewById<WebView>(R.id.mWebView).url == a) {
                mActivity.finish()
            } else {
                requireView().findViewById<WebView>(R.id.mWebView).goBack()
            }
        } else {
            mActivity.finish()
        }
    }

    override fun getMainContentViewId(): Int = R.layout.fragment_web

    /**
     * An empty title hides the toolbar. Otherwise bindActivity fills it, and its back icon,
     * registered through setClickListener(100), calls goBack. initWebView runs last.
     */
    override fun initComponents(savedInstanceState: Bundle?) {
        if (title.isEmpty()) {
            requireView().findViewById<View>(R.id.toolBar).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.toolBar).bindActivity(mActivity, title, isSHowPadding)
            requireView().findViewById<View>(R.id.toolBar).findViewById<View>(com.torbetia.abzai.R.id.iv_back).setClickListener(100) {
                goBack()
            }
        }
        if (!shouldBack) {
            requireView().findViewById<FrameLayout>(R.id.iv_back).visibility = View.GONE
        }
        initWebView()
    }

    override fun initData() {
        loadUrlOrData(url)
    }

    /**
     * Ignores empty input and records the value in url. Path mode loads the base prefix plus url.
     * Data mode wraps url in a minimal page whose images are forced to full width and loads it
     * with a null base URL.
     */
    fun loadUrlOrData(url: String) {
        if (url.isEmpty()) return
        if (this.url != url) this.url = url
        if (!isData) {
            requireView().findViewById<WebView>(R.id.mWebView).loadUrl("${webBaseUrl}$url")
        } else {
            val unencodedHtml = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>${url}</body></html>"
            requireView().findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(null, unencodedHtml, "text/html", "utf-8", null)
        }
    }

    companion object {
        /**
         * Creates a fragment in data mode: data is the HTML body that loadUrlOrData wraps and
         * renders.
         */
        fun newWebData(title: String, data: String, isSHowPadding: Boolean = false, shouldBack: Boolean = true): WebFragment {
            val web = WebFragment()
            web.isData = true
            web.url = data
            web.title = title
            web.isSHowPadding = isSHowPadding
            web.shouldBack = shouldBack
            return web
        }

        /**
         * Creates a fragment in path mode: tag is appended to the base web address, or used as the
         * full address when isFullUrl clears the prefix.
         */
        fun newWebFragment(title: String, tag: String, isSHowPadding: Boolean = false, shouldBack: Boolean = true, isFullUrl: Boolean = false): WebFragment {
            val web = WebFragment()
            web.isData = false

            if (isFullUrl) {
                web.webBaseUrl = ""
            }

            web.title = title
            web.url = tag
            web.isSHowPadding = isSHowPadding
            web.shouldBack = shouldBack
            return web
        }
    }
}
