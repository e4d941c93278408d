package com.ant.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ant.base.AppConfig
import com.ant.base.BaseActivity
import com.ant.demo.R
import com.ant.utils.getDpf
import com.ant.utils.isShowKeyboard
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.blankj.utilcode.util.KeyboardUtils

class InputLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), ViewTreeObserver.OnGlobalLayoutListener {

    private var activity: BaseActivity? = null
    private var isShowKeyborad = false
    var onClick: OnClickListener? = null

    @JvmName("setOnClickOf")
    fun setOnClick(listener: OnClickListener?) {
        onClick = listener
    }

    init {
        inflate(context, R.layout.layout_input, this)
        findViewById<View>(R.id.view_click).run {
            // While the keyboard is up, this overlay consumes every touch and hides the keyboard
            // on release. Otherwise it returns false so touches reach the views below.
            setOnTouchListener { v, event ->
                if (event != null && isShowKeyborad) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        activity?.run {
                            KeyboardUtils.hideSoftInput(this)
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }

        // The casts throw unless these icons sit directly in a LinearLayout.
        if (AppConfig.isPhone()) {
            var size = 34.getDpf().toInt()

            findViewById<ImageView>(R.id.iv_comment).run {
                (layoutParams as LinearLayout.LayoutParams).run {
                    width = size
                    height = size
                    marginStart = 8.getDpf().toInt()
                    // Reassigning the params is what makes the view pick up the new size.
                    layoutParams = this
                }
            }

            findViewById<CheckImageView>(R.id.iv_collect).run {
                (layoutParams as LinearLayout.LayoutParams).run {
                    width = size
                    height = size
                    marginStart = 8.getDpf().toInt()
                    layoutParams = this
                }
            }

            findViewById<ImageView>(R.id.iv_share).run {
                (layoutParams as LinearLayout.LayoutParams).run {
                    width = size
                    height = size
                    marginStart = 8.getDpf().toInt()
                    layoutParams = this
                }
            }
        }

        findViewById<ImageView>(R.id.iv_comment).setClickListener { onClick?.onClick(it) }
        findViewById<CheckImageView>(R.id.iv_collect).setClickListener { onClick?.onClick(it) }
        findViewById<ImageView>(R.id.iv_share).setClickListener { onClick?.onClick(it) }
        findViewById<EditText>(R.id.et_input).run {
            setOnEditorActionListener { v, actionId, event ->
                logcat("send------------->$actionId" + " view-->" + v.getText().toString())
                // Empty text only shows a toast and leaves the keyboard open. Otherwise the
                // listener reads the EditText before its text is cleared.
                if (EditorInfo.IME_ACTION_SEND == actionId) {
                    if (v.text.isNullOrEmpty()) {
                        toastMessage(context, "请输入评价内容")
                    } else {
                        onClick?.onClick(v)
                        v.text = ""
                        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_input))
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Until this is called, touches and performClick never hide the keyboard. The layout listener
     * is removed when the activity is destroyed.
     */
    fun setActivity(activity: BaseActivity) {
        this.activity = activity
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)

        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this@InputLayout)
                super.onDestroy(owner)
            }

        })
    }

    /**
     * Runs on every decor view layout pass, so the cached keyboard flag stays current.
     */
    override fun onGlobalLayout() {
        activity?.run {
            isShowKeyborad = isShowKeyboard(this)
        }
    }

    /**
     * Returns true only when it actually hid a keyboard.
     */
    override fun performClick(): Boolean {
        if (isShowKeyborad) {
            activity?.run {
                KeyboardUtils.hideSoftInput(this)
                return true
            }
        }
        return false
    }
}
