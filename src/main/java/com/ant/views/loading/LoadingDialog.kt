/*
 * Wraps an AntLoadingView and an optional text label in a cancelable dialog bound to an activity.
 * Text flows through a LiveData observed with that activity. The dialog is shown only while the
 * activity is neither finishing nor destroyed and the dialog isn't already showing.
 */
package com.ant.views.loading

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.ant.utils.observeCatch
import com.ant.views.R

class LoadingDialog(private val mActivity: AppCompatActivity, mThemeResId: Int = 0): Dialog(mActivity,
    mThemeResId
) {

    var antLoadingView: AntLoadingView
    var textView:TextView? = null
    val strContent = MutableLiveData<String>()

    init {
        // 点击空白是否可以取消
        setCancelable(true)
        // 设置布局
        val view = View.inflate(mActivity, R.layout.dialog_loading, null)
        setContentView(view)
        antLoadingView = view.findViewById(R.id.loading_view)
        textView = view.findViewById(R.id.loading_text)
        // setText only writes into this LiveData; the label changes through this observer.
        this.strContent.observeCatch(mActivity, observer = {
            textView?.text = it
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //background为空实现背景透明
        window?.setBackgroundDrawable(null)
        // A dim amount of zero leaves the content behind the dialog undimmed.
        window?.setDimAmount(0f)

    }

    fun setLoadingBuild(loadingBuilder: LoadingBuilder){
        antLoadingView.setLoadingBuild(loadingBuilder)
    }

    fun setText(str: String){
        strContent.value = str
    }

    override fun show() {
        isExist {
            if (!this.isShowing) {
                super.show()
            }
        }
    }

    private fun isExist(listener: () -> Unit) {
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            listener()
        }
    }
}
