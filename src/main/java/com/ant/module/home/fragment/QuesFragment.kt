/*
 * Shows a question screen. On startup it fetches one response that fills two lists, a theme label
 * and a row of tappable theme tags. Taps open dialog activities chosen by a title string. initData
 * runs the request in a coroutine, stores the theme name in `theme`, fills both adapters, and then
 * passes the `theme_title` entries to addThreamView to build the tag views. The `theme` field
 * links the data load and the iv_pic click handler, so that click does nothing until a load has
 * set a non-empty name.
 */
package com.ant.module.home.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.home.adapter.AskListAdapter
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.shop.dialog.AutoFlowLayout
import com.ant.utils.getDp
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage

class QuesFragment : BaseFragment() {

    val askAdapter by lazy {
        AskListAdapter()
    }
    val topPicAdapter by lazy {
        TopicAdapter()
    }

    /**
     * Empty until initData succeeds. The iv_pic click checks it, so the theme dialog cannot open
     * before any data has arrived.
     */
    var theme = ""

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_quest
    }


    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_release).setClickListener {
            startDialogActivity("问题发布")
        }
        requireView().findViewById<TextView>(R.id.iv_pic).setClickListener {
            if (theme.isNotEmpty()) {
                startDialogActivity("话题圈") {
                    it.putExtra("theme", theme)
                }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rv_content).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = askAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = topPicAdapter
        }
    }

    override fun initData() {
        launchCatch {
            showLoadingDialog()
            // The block given to data handles the error case and shows its msg. When data yields
            // null, the elvis exits the coroutine before any view is touched, so the lists and
            // label keep whatever they showed before.
            val result = HttpManager.getDefaultService().getAskList().data {
                dismissLoadingDialog()
                toastMessage(it.msg)
            } ?: return@launchCatch

            // The loading dialog is closed on both paths: inside the error block on failure, and
            // here on success.
            dismissLoadingDialog()

            theme = result.themelist.name
            requireView().findViewById<TextView>(R.id.iv_pic).text = "#${result.themelist.name}  >"
            askAdapter.setNewInstance(result.list)
            topPicAdapter.setNewInstance(result.themelist.list)

            addThreamView(result.theme_title)
        }

    }

    /**
     * Builds one styled TextView per entry, in list order, and hands them all to the flow layout
     * at once. Sizes go through getDp: each tag is 35 dp tall and at least 45 dp wide, with 10 dp
     * side padding and 10 dp end and top margins.
     */
    fun addThreamView(themeTitle: List<ThemeTitleBean>) {
        val viewList = mutableListOf<TextView>()
        themeTitle.forEach {
            val viewFy = TextView(mActivity)
            val param = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                35.getDp()
            )
            viewFy.setPadding(10.getDp(), 0, 10.getDp(), 0)
            viewFy.textSize = 12f
            param.marginEnd = 10.getDp()
            param.topMargin = 10.getDp()
            viewFy.minWidth = 45.getDp()
            viewFy.layoutParams = param
            viewFy.gravity = Gravity.CENTER
            viewFy.setTextColor(mActivity.resources.getColor(R.color.color_black))
            viewFy.isClickable = true
            viewFy.text = it.title

            viewFy.background = viewFy.context.getDrawable(R.drawable.bg_btn_gray_circle)
            viewList.add(viewFy)
        }
        requireView().findViewById<AutoFlowLayout>(R.id.flow_layout).setAllViews(viewList)
        requireView().findViewById<AutoFlowLayout>(R.id.flow_layout)
            .setOnItemClickListener(object : AutoFlowLayout.OnItemClickListener {
                // position is used as an index into themeTitle, the list captured when the
                // listener was set. This relies on the flow layout numbering items in the same
                // order the views were added.
                override fun onItemClick(position: Int, view: View) {
                    startDialogActivity("话题圈") {
                        it.putExtra("theme", themeTitle[position].theme)
                    }
                }
            })
    }
}
