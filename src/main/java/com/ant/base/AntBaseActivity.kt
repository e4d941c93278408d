/*
 * An Activity base class that runs the BaseViewInterFace setup steps in a fixed order and owns a
 * main-thread coroutine scope. onCreate logs the class name and sets the layout from
 * getMainContentViewId. It then calls initComponents, initRecyclerView and initData, so views
 * exist before data setup. onDestroy cancels the scope, which stops coroutines launched from it.
 */
package com.ant.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 *   Activity基类，把Activity最基本的初始化方法抽象
 */
open abstract class AntBaseActivity : AppCompatActivity(), BaseViewInterFace, CoroutineScope by MainScope() {

    protected lateinit var mContext: Context
    var mActivity: AntBaseActivity = this
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clsName = this.javaClass.simpleName // 当前Activity的类名
        loge(clsName)

        mActivity = this
        mContext = applicationContext

        setContentView(getMainContentViewId())
        initComponents(savedInstanceState)
        initRecyclerView()
        initData()
    }

    override fun initRecyclerView() {

    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

}
