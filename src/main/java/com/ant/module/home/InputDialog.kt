/*
 * Shows a bottom-anchored, undimmed text entry dialog that passes non-blank text to the listener
 * and closes only when the listener returns true. Text can be submitted with the OK button or with
 * the keyboard's send action. On opening, it focuses the field and raises the keyboard after 100
 * ms. From 300 ms on, it watches the window's global layout and dismisses itself once the keyboard
 * no longer covers the screen. The watcher is removed in onDestroyView.
 */
package com.ant.module.home

import android.graphics.Rect
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.utils.setClickListener
import com.ant.utils.showSoftInput
import com.ant.utils.StatusBarUtil
import com.ant.views.getInputText

/**
 * The listener returns true to accept the text and close the dialog, or false to keep the dialog
 * open.
 */
class InputDialog(val listener: (String) -> Boolean) : BaseDialog(),
    ViewTreeObserver.OnGlobalLayoutListener {

    init {
        setShowBottom(true)
        setDimAmount(0f)
    }

    override fun getMainContentViewId(): Int {
        return R.layout.layout_input_bar
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarDarkFontMode(mActivity)
        getView().findViewById<TextView>(R.id.tv_ok).setClickListener {
            val s = getView().findViewById<EditText>(R.id.et_content).getInputText("评论不能为空")
            if (s.isNotBlank()) {
                if (listener(s)) {
                    dismiss()
                }
            }
        }

        val editText = getView().findViewById<EditText>(R.id.et_content)
        editText.requestFocus()
        // The delay lets the dialog window attach before the text is cleared and the keyboard is
        // requested.
        editText.postDelayed({
            editText.setText("")
            editText.showSoftInput()
        }, 100)

        // Registering later than the keyboard request means early layouts, before the keyboard
        // covers the screen, are never checked and cannot close the dialog at once.
        editText.postDelayed({
            // Skips registration when the dialog has already been closed in the meantime.
            if (!editText.isAttachedToWindow) return@postDelayed
            val rootView = mActivity.window.decorView
            rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        }, 300)

        getView().findViewById<EditText>(R.id.et_content)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    val s = getView().findViewById<EditText>(R.id.et_content).getInputText("评论不能为空")
                    if (s.isNotBlank()) {
                        if (listener(s)) {
                            dismiss()
                        }
                    }
                    // Returns true and so consumes the send action, even when the text is blank or
                    // the listener rejects it.
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
    }

    override fun initData() {

    }

    override fun onGlobalLayout() {
        val rect = Rect()
        val rootView = mActivity.window.decorView
        rootView.getWindowVisibleDisplayFrame(rect)
        //计算出可见屏幕的高度
        val displayHeight = rect.bottom - rect.top
        //获得屏幕整体的高度
        val height = rootView.height
        // For example, with a root height of 2000 and an 800 keyboard, 1200/2000 = 0.6 keeps the
        // dialog open; once the keyboard hides, 1900/2000 = 0.95 dismisses it.
        if (displayHeight * 1.0 / height > 0.8) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val rootView = mActivity.window.decorView
        // Removes the same listener instance from the decor view's observer, which outlives this
        // dialog.
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
