/*
 * A Fragment base class that spreads setup across lifecycle callbacks and owns a main-thread
 * coroutine scope. onCreate caches the host and the application context; the cast throws if the
 * host is not an AppCompatActivity. onCreateView inflates getMainContentViewId without attaching
 * it and keeps the view in rootView. onViewCreated then runs initComponents, initRecyclerView and
 * initData on that view. onDestroy cancels the scope.
 */
package com.ant.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 *   Fragment基类，把Fragment最基本的初始化方法抽象
 */
abstract class AntBaseFragment : Fragment(), BaseViewInterFace, CoroutineScope by MainScope() {

    protected lateinit var antActivity: AppCompatActivity // 获取宿主的AppCompatActivity
    lateinit var mContext: Context // 获取宿主的applicationContext
        protected set

    /**
     * The hand-written getter would clash with the property's own JVM getter, so Java sees it as
     * mContextOf.
     */
    @JvmName("mContextOf")
    fun getMContext(): Context = mContext

    var rootView: View? = null // fragment的根布局
        protected set

    open fun onRestart() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        antActivity = requireActivity() as AppCompatActivity
        mContext = requireContext().applicationContext
        val clsName = this.javaClass.simpleName // 当前Fragment的类名
        loge(clsName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents(savedInstanceState)
        initRecyclerView()
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getMainContentViewId(), container, false)
        return rootView
    }

    /**
     * This needs antActivity, so it only works after onCreate has run.
     */
    fun runOnUiThread(action:()->Unit) = antActivity.runOnUiThread { action() }

    override fun initRecyclerView() {

    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

}
