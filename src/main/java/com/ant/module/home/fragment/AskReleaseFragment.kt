/*
 * A fragment for writing and posting a text with an optional theme prefix. initData loads themes
 * through getAskConfig, keeps them in list and fills the flow layout with one TextView per theme.
 * Tapping a view at index i puts that theme's title, in red, in front of the input text, replacing
 * any earlier prefix that starts with "#". The release button reads the input and, when it is not
 * blank, posts it through addRelease inside checkLogin. On a non-null result the fragment shows a
 * toast and finishes the activity.
 */
package com.ant.module.home.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ant.base.BaseFragment
import com.ant.base.http.defaultService
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.home.bean.AskThemeBean
import com.ant.module.shop.dialog.AutoFlowLayout
import com.ant.utils.bindActivity
import com.ant.utils.checkLogin
import com.ant.utils.getDp
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.getInputText
import com.blankj.utilcode.util.SpanUtils

class AskReleaseFragment : BaseFragment() {
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_ask_release
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar)
            .bindActivity(this, "发布")
        requireView().findViewById<AutoFlowLayout>(R.id.flow_layout).setOnItemClickListener(object :
            AutoFlowLayout.OnItemClickListener {
            override fun onItemClick(i: Int, view: View) {
                // The tap index matches list because the views are built from list in the same
                // order; getOrNull ignores taps when list is null or i is out of range.
                this@AskReleaseFragment.list?.getOrNull(i)?.let {
                    val et_input = requireView().findViewById<EditText>(R.id.et_input)
                    var before = et_input.text.toString()
                    // Drop a previously chosen "#theme " prefix before adding the new one
                    if (before.startsWith("#")) {
                        // Text starting with "#" loses everything up to and including its first
                        // space, so "#cat hello" becomes "hello"; "#cat" with no space is kept
                        // whole.
                        val nextSpace = before.indexOf(' ')
                        if (nextSpace != -1) {
                            before = before.substring(nextSpace + 1)
                        }
                    }
                    val removeBefore = "${it.title} "
                    // SpanUtils replaces the EditText's text with the title and a space in red,
                    // followed by the remaining text in the default colour.
                    SpanUtils.with(requireView().findViewById<EditText>(R.id.et_input))
                        .append("${it.title} ").setForegroundColor(Color.RED)
                        .append(before).create()
                    // Puts the cursor at the end, for example title "#a" (3 characters with its
                    // space) plus "hi" gives position 5.
                    requireView().findViewById<EditText>(R.id.et_input)
                        .setSelection(removeBefore.length + before.length)
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_release).setClickListener {
            val content = requireView().findViewById<EditText>(R.id.et_input)
                .getInputText("请输入发布内容")
            if (content.isNotBlank()) {
                addRelease(content)
            }
        }
    }

    var list: List<AskThemeBean>? = null

    private fun addRelease(msg: String) {
        checkLogin {
            launchCatch {
                showLoadingDialog()
                // The block passed to data toasts it.msg and closes the dialog, and only a
                // non-null b counts as success.
                val b = HttpManager.defaultService.addRelease(msg)
                    .data {
                        toastMessage(it.msg)
                        dismissLoadingDialog()
                    }
                if (b != null) {
                    dismissLoadingDialog()
                    toastMessage("发布成功")
                    mActivity.finish()
                }
            }
        }
    }

    override fun initData() {
        launchCatch {
            val askTitles = HttpManager.defaultService.getAskConfig().data()
            askTitles?.let {
                // Stored so that later taps in the flow layout can find the theme by index.
                list = it
                val listTextView: MutableList<TextView> = ArrayList()
                for (title in it) {
                    val textView = TextView(mActivity)
                    val params =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            30.getDp()
                        )
                    params.marginEnd = 20.getDp()
                    textView.layoutParams = params
                    textView.gravity = Gravity.CENTER_VERTICAL
                    textView.text = title.title
                    textView.textSize = 15f
                    textView.setTextColor(Color.parseColor("#333333"))
                    listTextView.add(textView)
                    // This runs after every add, so the last call passes the full list of views.
                    requireView().findViewById<AutoFlowLayout>(R.id.flow_layout)
                        .setAllViews(listTextView)
                }
            }
        }

    }

}
