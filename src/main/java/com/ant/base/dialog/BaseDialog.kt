/*
 * A DialogFragment base that inflates the layout named by getMainContentViewId and, once the view
 * exists, runs initComponents, initRecyclerView and initData in that order. The chainable setters
 * only store showBottom, outCancel, dim, width and height. onStart applies them to the dialog
 * window on every start, so settings changed before a later show take effect then. The dialog is
 * also its own main-thread coroutine scope, which is cancelled in onDestroy. The host must be a
 * BaseActivity, because onAttach casts the context to it.
 */
package com.ant.base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ant.base.BaseActivity
import com.ant.base.BaseViewInterFace
import com.ant.utils.getDp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 弹窗基类: 主布局 getMainContentViewId, 然后 initComponents, initRecyclerView, initData.
 * showBottom 贴底全宽, 否则居中; outCancel 点击外部/返回键可关闭.
 */
abstract class BaseDialog : DialogFragment(), BaseViewInterFace, CoroutineScope by MainScope() {

    /**
     * lateinit: assigned in onAttach, so reading it before the dialog is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: BaseActivity
    lateinit var mContext: Context

    var showBottom = false
    var outCancel = true
    private var dimAmount = 0.5f
    private var width = 0
    private var height = 0

    /**
     * JvmName gives this function a JVM name apart from the getter the public property already
     * generates, so the two do not clash.
     */
    @JvmName("mActivityOf")
    fun getMActivity(): BaseActivity = mActivity

    @JvmName("mContextOf")
    fun getMContext(): Context = mContext

    @JvmName("showBottomOf")
    fun setShowBottom(showBottom: Boolean): BaseDialog {
        this.showBottom = showBottom
        return this
    }

    @JvmName("outCancelOf")
    fun setOutCancel(outCancel: Boolean): BaseDialog {
        this.outCancel = outCancel
        return this
    }

    /**
     * No JvmName is needed here, because the private property generates no accessor. The value is
     * the window dim, 0 to 1, with a default of 0.5.
     */
    fun setDimAmount(dimAmount: Float): BaseDialog {
        this.dimAmount = dimAmount
        return this
    }

    /** 宽, px (isDp 为 true 时按 dp) */
    fun setWidth(width: Int, isDp: Boolean = false): BaseDialog {
        this.width = if (isDp) getDp(width) else width
        return this
    }

    /**
     * A value of 0 or below keeps the default of WRAP_CONTENT chosen in onStart.
     */
    fun setHeight(height: Int, isDp: Boolean = false): BaseDialog {
        this.height = if (isDp) getDp(height) else height
        return this
    }

    /** 视图创建之后才调用 */
    override fun getView(): View = super.getView()!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the hosting context is not a BaseActivity.
        mActivity = context as BaseActivity
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog itself attaches the returned view.
        return inflater.inflate(getMainContentViewId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents(savedInstanceState)
        initRecyclerView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Set here rather than in the setter, so the value read is the one current at start. When
        // false, neither the back key nor an outside touch closes the dialog.
        isCancelable = outCancel
        dialog?.window?.apply {
            // The transparent window background lets the layout's own background and shape show
            // instead of the default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.dimAmount = dimAmount
            params.gravity = if (showBottom) Gravity.BOTTOM else Gravity.CENTER
            // With width 0 and showBottom true, the window spans the full width. With width 0 and
            // showBottom false, it wraps its content. With width 600, it is 600 px either way.
            params.width = if (width > 0) width else if (showBottom) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT
            // The copy is assigned back so that the window applies the changed attributes.
            attributes = params
        }
    }

    /**
     * Empty default, so subclasses without a list need not override it.
     */
    override fun initRecyclerView() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched in this dialog's scope.
        cancel()
    }

    open fun show(manager: FragmentManager): BaseDialog {
        // The simple class name serves as the fragment tag. Returning this allows chaining after
        // show.
        show(manager, javaClass.simpleName)
        return this
    }
}
