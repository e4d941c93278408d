/*
 * An Activity base that adds a lazily built loading dialog and phone-only slide transitions to
 * AntBaseActivity. onCreate fixes the orientation from AppConfig.isPhone: portrait on phones and
 * landscape otherwise, so AppConfig.initConfig should already have run. startActivity and
 * startActivityForResult slide the new screen in from the right. finish slides the closing screen
 * out. Each of these transitions runs only when isPhone is true.
 */
package com.ant.base

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.ant.views.loading.LoadingDialog

abstract class BaseActivity : AntBaseActivity(),BaseViewInterFace {

    /**
     * The dialog is created on the first show or dismiss call.
     */
    private val loadingDialog:LoadingDialog by lazy {
        LoadingDialog(mActivity as AppCompatActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mActivity = this
        super.onCreate(savedInstanceState)
        setRequestedOrientation(if (AppConfig.isPhone) SCREEN_ORIENTATION_PORTRAIT else SCREEN_ORIENTATION_LANDSCAPE)
    }
    protected fun showLoadingDialog(text:String ="加载中...") {
        loadingDialog.setText(text)
        loadingDialog.show()
    }
    protected fun dismissLoadingDialog() {
        loadingDialog.dismiss()
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        Log.e("msg",  "startActivity------------------startActivity  "+AppConfig.isPhone)
        if(AppConfig.isPhone){
            // overridePendingTransition must come right after the start call to apply to that
            // transition.
            overridePendingTransition(R.anim.slide_right_in, R.anim.no_anim)
        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        if (AppConfig.isPhone){
            overridePendingTransition(R.anim.slide_right_in, R.anim.no_anim)
        }
    }

    override fun finish() {
        super.finish()
        if (AppConfig.isPhone){
            // An enter animation of 0 leaves the revealed activity unanimated.
            overridePendingTransition(0, R.anim.slide_right_out)
        }
    }

}
