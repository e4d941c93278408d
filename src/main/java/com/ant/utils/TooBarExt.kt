/*
 * Binds a shared toolbar layout found inside a root view. The Fragment overloads resolve the host
 * activity and delegate to the Activity overload, which sets dark status-bar fonts, hooks the back
 * icon, then applies the title and optional top padding through setTitle. bindActivityDraw also
 * restyles the toolbar for a custom background, and setRightClick reveals the right-hand icon.
 */
package com.ant.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.ant.base.AppConfig
import com.ant.base.BaseFragment

fun View.bindActivity(
    fragment: BaseFragment,
    title: String = "",
    shouldPadding: Boolean = AppConfig.isPhone(),
    listener: (() -> Unit)? = null
) {
    // requireActivity throws if the fragment is not attached, so call this only while attached.
    this.bindActivity(
        activity = fragment.requireActivity(),
        title = title,
        shouldPadding = shouldPadding,
        listener = listener
    )
}

fun View.bindActivityDraw(
    fragment: BaseFragment,
    title: String = "",
    drawable: Drawable? = fragment.context?.getDrawable(com.ant.demo.R.drawable.bg_toolbar),
    shouldPadding: Boolean = AppConfig.isPhone(),
    listener: (() -> Unit)? = null
) {
    this.bindActivity(
        activity = fragment.requireActivity(),
        title = title,
        shouldPadding = shouldPadding,
        listener = listener
    )
    this.findViewById<View>(com.ant.demo.R.id.toolBar).background = drawable
    // The title colour, back icon and divider are restyled to suit the custom toolbar background.
    this.findViewById<TextView>(com.torbetia.abzai.R.id.tv_title)?.setTextColor(Color.WHITE)
    this.findViewById<ImageView>(com.torbetia.abzai.R.id.view_back)
        ?.setImageResource(com.ant.demo.R.mipmap.icon_back_white)
    this.findViewById<View>(com.torbetia.abzai.R.id.view_line_tool)?.isVisible = false
}

/**
 * 入参this:View 可以是 Binding.root 或 inflater()返回的view 或 rootView
 * activity:Activity 传入当前的JavaActivity
 * title:String toolbar的标题
 * +shouldPadding 是否加padding:Boolean 如果只是Phone自适应 如果是任何情况都加填入true 都不加false
 * +listener 自定义返回键逻辑 默认是finish()
 */
fun View.bindActivity(
    activity: Activity,
    title: String = "",
    shouldPadding: Boolean = true,
    listener: (() -> Unit)? = null
) {
    StatusBarUtil.setStatusBarDarkFontMode(activity)
    findViewById<View>(com.torbetia.abzai.R.id.iv_back)?.setClickListener(300) {
        // A supplied listener replaces the default finish(); with no listener the activity is
        // closed.
        listener?.invoke()
        when (listener) {
            null -> activity.finish()
        }
    }
    setTitle(title, shouldPadding)
}

/**
 * title 标题
 * shouldPadding 是否要加top::Padding
 */
fun View.setTitle(title: String, shouldPadding: Boolean = true) {
    // Padding of the status bar height pushes the content below the status bar; left, right and
    // bottom padding are reset to 0.
    if (shouldPadding) this.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)
    this.findViewById<TextView>(com.torbetia.abzai.R.id.tv_title)?.text = title
}

/**
 * icon 右侧按钮图标
 */
fun View.setRightClick(icon: Int, clickListener: (view: View) -> Unit) {
    // Nothing happens if the layout has no iv_right view.
    findViewById<ImageView>(com.torbetia.abzai.R.id.iv_right)?.also {
        it.visibility = View.VISIBLE
        it.setImageResource(icon)
        it.setClickListener { view -> clickListener.invoke(view) }
    }
}
