/*
 * Base for screens that track whether the soft keyboard is open so that a touch or Back dismisses
 * it first. A global layout listener registered in onCreate and removed in onDestroy refreshes
 * isShowKeyborad after every layout pass, and onTouchEvent and goBack read that flag.
 */
package com.ant.module.mine.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewTreeObserver

import com.ant.base.IpadBaseActivity
import com.ant.utils.hideKeyboard
import com.ant.utils.isShowKeyboard
import com.ant.utils.logcat

abstract class KeyBaseActivity : IpadBaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {

    var isShowKeyborad = false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isShowKeyborad) {
            // Action 0 is ACTION_DOWN, so the keyboard is hidden once per gesture; while the
            // keyboard is shown, every touch event is consumed here.
            if (event != null && event.action == 0) {
                logcat("判断是否展示键盘" + isShowKeyborad)
                if (isShowKeyborad) {
                    hideKeyboard(this)
                }
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDestroy() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroy()
    }


    override fun onGlobalLayout() {
        isShowKeyborad = isShowKeyboard(this)
    }

    override fun onBackPressed() {
        goBack()
    }

    fun goBack() {
        if (isShowKeyborad) {
            hideKeyboard(this)
        } else {
            finish()
        }
    }
}
