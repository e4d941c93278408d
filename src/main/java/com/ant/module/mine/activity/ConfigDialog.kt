/*
 * Shows app build settings and the headers of the last request kept by HeadInterceptor.
 * initComponents sets the title and initData fills the content text, and both read views through
 * requireView, so they need the view from getMainContentViewId to be inflated.
 */
package com.ant.module.mine.activity

import android.os.Bundle
import android.widget.TextView

import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.http.HeadInterceptor
import com.ant.demo.R

class ConfigDialog : BaseFragment() {
    override fun getMainContentViewId(): Int {
        return R.layout.dialog_config
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).text = "系统参数"

    }

    override fun initData() {
        val lastRequest = HeadInterceptor.lastRequest
        var headMessage = ""
        // Each header becomes its own "name:value" line with a newline before it; if no request
        // has been kept, the header section stays empty.
        lastRequest?.headers?.forEach {
            headMessage += "\n" + "${it.first}:${it.second}"
        }
        val sb = StringBuilder()
        sb.append("VersionName:${AppConfig.versionName}")
        sb.append("\nNewVersionName:${AppConfig.newVersionName}")
        sb.append("\nVersionCode:${AppConfig.versionCode}")
        sb.append("\nAPPChannel:${AppConfig.app_channel}")
        sb.append("\nIsDebug:${AppConfig.isDebug}")
        sb.append("\n\n头部信息:${headMessage}")


        requireView().findViewById<TextView>(R.id.tv_content).text = sb
    }
}
