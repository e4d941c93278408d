/*
 * Hosts a web page screen. The companion startNewActivity packs a title, a url and three flags
 * into intent extras. initComponents reads them back with the same defaults and places a
 * WebFragment built from them into fl_content.
 */
package com.ant.module.dialog

import android.content.Context
import android.os.Bundle
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.utils.addFragment
import com.ant.utils.startNewActivity

/**
 * 展示  web 页面的 activity
 */
class WebActivity : IpadBaseActivity() {
    /**
     * The extra keys written here must match the ones read in initComponents. The url is stored
     * under the key tag, not url.
     */
    companion object{
        fun startNewActivity(
            context: Context,
            title: String,
            url: String,
            isSHowPadding: Boolean = true,
            shouldBack: Boolean = true,// 是否支持web 页面的返回
            isFullUrl: Boolean = true, // 给的拼接好的url 还是通过 "/"拼接
        ) {
            context.startNewActivity(WebActivity::class.java) {
                it.putExtra("title", title)
                it.putExtra("tag", url)
                it.putExtra("isSHowPadding", isSHowPadding)
                it.putExtra("shouldBack", shouldBack)
                it.putExtra("isFullUrl", isFullUrl)
            }
        }
    }
    override fun initComponents(savedInstanceState: Bundle?) {
        // Missing extras fall back to an empty string or true, the same values as the companion's
        // parameter defaults, so an intent without extras still produces a fragment.
        addFragment(
            R.id.fl_content, WebFragment.newWebFragment(
                intent.getStringExtra("title") ?: "",
                intent.getStringExtra("tag") ?: "",
                intent.getBooleanExtra("isSHowPadding", true),
                intent.getBooleanExtra("shouldBack", true),
                intent.getBooleanExtra("isFullUrl",true)
            )
        )
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_empty
    }

    override fun initData() {
    }
}
