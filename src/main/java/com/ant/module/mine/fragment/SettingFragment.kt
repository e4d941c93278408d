/*
 * Builds the settings screen: a fixed list of labelled rows in a RecyclerView, a toolbar, and an
 * exit button. Row taps go through click, which matches the row's itemName against each label.
 * Depending on the label, it opens DialogActivity with that label as the "tag" extra, posts an
 * event, or clears the cache. The password row is started for a result with request code 100, and
 * onActivityResult finishes the host activity when that request returns RESULT_OK. initData fills
 * mineAdapter, so initRecyclerView must have created it first or the lateinit access throws.
 */
package com.ant.module.mine.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.file.FileModel
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.mine.adapter.MineAdapter
import com.ant.module.mine.bean.MineItemBean
import com.ant.module.mine.viewmodel.MineViewModel
import com.ant.utils.EvenBusManager
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.utils.startNewActivityForResult
import com.ant.utils.toastMessage
import com.chad.library.adapter.base.listener.OnItemClickListener

class SettingFragment : BaseFragment() {

    lateinit var viewModel: MineViewModel
    /**
     * Counts toolbar taps for the hidden dialog. It is never reset, so from the fourth tap on,
     * every tap opens the dialog again.
     */
    var clickNum = 0
    lateinit var mineAdapter: MineAdapter

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_set
    }

    override fun initData() {
        val beans = arrayOf(
            MineItemBean(1, 0,"更换手机"),
            MineItemBean(1, 0,"登录密码设置"),
            MineItemBean(1, 0,"音乐定时设置"),
            MineItemBean(1, 0,"用户协议"),
            MineItemBean(1, 0,"隐私协议"),
            MineItemBean(1, 0,"清除缓存"),
            MineItemBean(1, 0,"版本信息").also {
                 // Only name is changed here, so with a versionName of 2.1 it becomes V2.1, while
                 // click still recognises the row by its label and posts the version event.
                 it.name = "V${AppConfig.versionName}"
            }
        )
        // Spreads the array into a new ArrayList, so the adapter receives a mutable list holding
        // all seven rows.
        mineAdapter.setNewInstance(arrayListOf(*beans))
    }

    override fun initComponents(savedInstanceState: Bundle?) {

        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, "基础设置")

        // More than three taps on the toolbar open the system parameters dialog
        requireView().findViewById<FrameLayout>(R.id.toolBar).setClickListener(100) {
            clickNum++
            if (clickNum > 3) {
                startDialogActivity("系统参数")
            }
        }

        viewModel = mActivity.getViewModel(MineViewModel::class.java)

        requireView().findViewById<TextView>(R.id.tv_exit).setClickListener {

            // The stored user is cleared before the activity is finished, so the cleared state is
            // already in place when the screen closes.
            UserManager.clearUser()
            mActivity.finish()

        }

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mineAdapter = MineAdapter()

        mineAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->

            val tag = mineAdapter.getItem(position).itemName
            click(tag)

        })

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mineAdapter
            layoutManager = LinearLayoutManager(mContext)
        }

    }

    /**
     * Labels must equal the strings in initData exactly; a label that matches no branch falls
     * through and the tap does nothing.
     */
    private fun click(tag: String) {

        if (tag == "登录密码设置") {
            // Request code 100 ties this launch to the check in onActivityResult.
            startNewActivityForResult(DialogActivity::class.java, 100) {
                it.putExtra("tag", tag)
            }
            return
        }
        if (tag == "版本信息") {
            // Posts the bare event code 4 with no payload.
            EvenBusManager.post(4)
            return
        }
        if (tag == "更换手机") {

            startNewActivity(DialogActivity::class.java) {
                it.putExtra("tag", tag)
            }
            return
        }
        if (tag == "用户协议") {

            startNewActivity(DialogActivity::class.java) {
                it.putExtra("tag", tag)
            }
            return
        }
        if (tag == "隐私协议") {

            startNewActivity(DialogActivity::class.java) {
                it.putExtra("tag", tag)
            }
            return
        }
        if (tag == "音乐定时设置") {

            startNewActivity(DialogActivity::class.java) {
                it.putExtra("tag", tag)
            }
            return
        }
        if (tag == "清除缓存") {
            FileModel.clearCache()
            toastMessage("清除成功")
            return
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves the screen open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mActivity.finish()
        }
    }
}
