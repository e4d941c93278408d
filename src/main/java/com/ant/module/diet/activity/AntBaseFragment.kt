/*
 * Base fragment that inflates the layout id from getMainContentViewId and, once that view exists,
 * runs initComponents, initRecyclerView and initData in that order. It is also a CoroutineScope
 * backed by a MainScope that is cancelled in onDestroy, so its coroutines end with the fragment
 * rather than with its view. onCreate fills the two lateinit fields with the host activity and the
 * application context, so neither may be read before onCreate.
 */
package com.ant.module.diet.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ant.base.BaseViewInterFace
import com.ant.utils.logcat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

 abstract class AntBaseFragment : Fragment(), BaseViewInterFace, CoroutineScope {
    protected lateinit var antActivity: AppCompatActivity
    private var rootView:View? = null
    private val scope = MainScope()
    protected lateinit var mContext: Context
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        antActivity = requireActivity() as AppCompatActivity
        mContext = requireContext().applicationContext
        loge(javaClass.simpleName)
        logcat(javaClass.simpleName + "  --- >  onCreate")

    }

    override fun onResume() {
        super.onResume()
        logcat(javaClass.simpleName + "  --- >  onResume")
    }

    override fun onDestroy() {
        // Cancelling the scope's job stops every running child coroutine, and anything launched on
        // this fragment afterwards is cancelled at once.
        scope.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logcat(javaClass.simpleName + "  --- >  onViewCreated")
        // Runs after onCreateView has returned the inflated root, so the hooks can look up views
        // in it.
        initComponents(savedInstanceState)
        initRecyclerView()
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        logcat(javaClass.simpleName + "  --- >  onCreateView")
        return getRootView(inflater, container)
    }

    private fun getRootView(
        inflater: LayoutInflater,
        mainContent: ViewGroup?
    ): View {
        val viewId = getMainContentViewId()
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(viewId, mainContent, false)
        return rootView!!
    }

    protected  fun getRootView(): View? {
        return rootView
    }
    /**
     * Changes only the stored reference; the view the fragment shows stays the one returned from
     * onCreateView.
     */
    protected fun setRootView(rootView:View?){
        this.rootView = rootView
    }
    /**
     * Empty hook; nothing here calls it.
     */
    open fun onRestart() {
    }

    override fun initRecyclerView() {
    }
    /**
     * Needs antActivity, so it is usable only from onCreate on; when already on the UI thread the
     * action runs immediately.
     */
    fun runOnUiThread(action: ()-> Unit){
        antActivity.runOnUiThread {
            action()
        }
    }

}
