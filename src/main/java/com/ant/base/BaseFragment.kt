/*
 * A Fragment base that narrows the host to BaseActivity and adds its own loading dialog, built the
 * same way as BaseActivity's. onCreate casts the host and throws if it is not a BaseActivity, so
 * the dialog works only after that.
 */
package com.ant.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ant.views.loading.LoadingDialog

abstract class BaseFragment : AntBaseFragment(),BaseViewInterFace {

    lateinit var mActivity: BaseActivity
        protected set

    @JvmName("mActivityOf")
    fun getMActivity(): BaseActivity = mActivity

    private val loadingDialog:LoadingDialog by lazy {
        LoadingDialog(mActivity as AppCompatActivity)
    }

    protected fun showLoadingDialog(text:String ="加载中...") {
        loadingDialog.setText(text)
        loadingDialog.show()
    }
    fun dismissLoadingDialog() {
        loadingDialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity() as BaseActivity
    }
}
