/*
 * Shows a task-centre screen with a list of point-earning tasks, the user's point total and a
 * sign-in button. The screen is a BaseFragment that reloads the task list every time it resumes. A
 * successful load refills TaskListAdapter, redraws the score text and writes the sign-in flag into
 * SignModel's shared value. initComponents observes that shared value to relabel the sign button.
 * Taps on a row's child view in TaskListAdapter open the task's target page through BannerHelper.
 */
package com.torbetia.abzai.team.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.BaseFragment
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.community.BannerHelper
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.mine.viewmodel.SignModel
import com.ant.utils.bindActivity
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.blankj.utilcode.util.SpanUtils
import com.torbetia.abzai.R
import com.torbetia.abzai.team.adapter.TaskListAdapter
import kotlinx.android.synthetic.main.activity_task.*

class TaskActivity : BaseFragment(){

    // The single adapter is filled by loadData and read by the item-click listener, so both work
    // on the same list.
    val mAdapter = TaskListAdapter();

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes counts and score after the user returns from a task
        // page.
        loadData()
    }

    private fun loadData(){
        launchCatch {
            HttpManager.getShoppingService().getTaskList().data({
                // This error lambda only shows the server message; the block below runs only when
                // data yields a non-null result.
                this@TaskActivity.toastMessage(it.msg)
            })?.let {
                // setNewInstance replaces the whole list rather than appending to it.
                mAdapter.setNewInstance(it.pointdata)

                // SpanUtils applies setFontSize to the last appended span, so only the points
                // suffix is sized at 15dp.
                SpanUtils.with(tv_jifen)
                    .append(it.score)
                    .append("积分")
                    .setFontSize(15,true)
                    .create()

                // Any observer of this shared value, including the sign button label below, reacts
                // to the server's flag.
                SignModel.isSign().value = it.is_sign
            }
        }
    }

    override fun initData() {
        // This shows a zero score until the first load finishes.
        SpanUtils.with(tv_jifen)
            .append("0")
            .append("积分")
            .setFontSize(15,true)
            .create()
    }

    override fun getMainContentViewId(): Int = R.layout.activity_task

    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(this, "任务中心")

        // The line is hidden and the background cleared so the toolbar blends into the header,
        // with a white back icon and title.
        view_line_tool.visibility = View.GONE
        toolBar.background = null

        view_back.setImageResource(R.mipmap.icon_back_white)
        tv_title.setTextColor(Color.WHITE)

        tv_jifen_click.setClickListener {
            startDialogActivity("积分商城")
        }

        SignModel.isSign().observeCatch(this) {
            // Only true is handled, so a later false leaves the label unchanged.
            if(it){
                tv_sign.text = "已签到"
            }
        }

        tv_sign.setClickListener {
            sign()
        }
    }

    override fun initRecyclerView() {
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(mContext)

        // This fires only for views registered by TaskListAdapter, which is only tv_click.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            // only tasks not yet completed open their target page
            if(item.is_get==0){
                BannerHelper.startNewActivity(mActivity,mAdapter.getItem(position))
            }
        }
    }

    fun sign(){
        SignModel.sign(mActivity)
    }

}
