/*
 * Application entry point. On creation it stores global references to itself, loads the app config
 * and registers activity tracking. It picks AutoSize design dimensions by device type and installs
 * app-wide defaults for refresh headers, footers and adapter empty views. SDK setup runs only in
 * the main app process. AppConfig.initConfig must run before isPhone and before the channel that
 * UmengSdk reads.
 */
package com.ant.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ant.base.http.HttpModel
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.utils.ActivityStackManager
import com.ant.utils.StatusBarUtil
import com.ant.views.baseAdapter.AppBaseAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import me.jessyan.autosize.AutoSizeConfig

class MyApplication : Application() {


    companion object {
        lateinit var context: Context
        lateinit var application: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Both lateinit companion fields are set before any other setup, so later calls can read
        // them; reading them before this point throws.
        application = this
        context = this
        AppConfig.initConfig(context)
        ActivityStackManager.register(this)
        val instance = AutoSizeConfig.getInstance()
        if (AppConfig.isPhone()) {
            instance.designWidthInDp = 360
            // The phone design height keeps a 16:9 ratio: 360 * 16 / 9 = 640 dp, using integer
            // division.
            instance.designHeightInDp = instance.designWidthInDp * 16 / 9
        } else {
            instance.designWidthInDp = 1000
            instance.designHeightInDp = 675
        }
        initSdk()
        initRefreshHead()
        StatusBarUtil.init(context)
        // The view is inflated without a parent, so it has no layout params; they are set here to
        // fill the container.
        AppBaseAdapter.setEmptyView {
            val emptyView = LayoutInflater.from(it).inflate(R.layout.item_empty_view,null)
            emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            return@setEmptyView emptyView
        }
    }

    private fun initSdk() {
        // Other processes of the app also create this Application, so this guard keeps SDK and
        // HTTP setup to the main one.
        if (isCurrentProcesses()) {
            UserManager.initUserManger()
            UmengSdk.init(this)
            com.ant.utils.StatusBarUtil.init(this)
            HttpModel.initHttp(this)
        }
    }


    /**
     * 判断是否是当前 app 进程
     */
    private fun isCurrentProcesses(): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesslist = manager.runningAppProcesses
        val pkgName = packageName
        val pid = Process.myPid()
        // A null or empty process list counts as not the main process, which skips SDK setup.
        if (appProcesslist != null && appProcesslist.size > 0) {
            for (process in appProcesslist) {
                // 根据进程的信息获取当前进程的名字
                if (process.pid == pid && pkgName == process.processName) {
                    return true
                }
            }
        }
        return false
    }

    //初始化头部刷新
    fun initRefreshHead() {
        //设置全局刷新头样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //设置主题颜色，其中有两组颜色，分别是背景和文字颜色
            layout.setPrimaryColorsId(R.color.color_background, R.color.color_black)
            //指定刷新头为Classic
            ClassicsHeader(context)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

}
