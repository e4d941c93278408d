/*
 * Runs the task screen: a task list in rv_task, the point score, the sign state, and a two-column
 * grid of goods in rv_shop. loadData runs on every onResume and refreshes the tasks, score and
 * sign state. initData fetches page 1 of goods once the base fragment calls it. Only the first
 * five tasks go into mAdapter, and the rest wait in otherList until tv_open appends them. Taps
 * lead to sign(), startDialogActivity, BannerHelper or ShopDetailActivity.
 */
package com.torbetia.abzai.team.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.BaseFragment
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.http.pageData
import com.ant.module.community.BannerHelper
import com.ant.module.home.fragment.GriItemDecoration
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.mine.viewmodel.SignModel
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.adapter.ShopListAdapter
import com.ant.utils.StatusBarUtil
import com.ant.utils.dp
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.addPageData
import com.ant.views.setItemDataClickListener
import com.torbetia.abzai.team.adapter.TaskListAdapter
import com.torbetia.abzai.team.bean.PointdataBean
import com.torbetia.abzai.team.bean.TaskBean

class NewTaskFragment : BaseFragment() {
    val mAdapter = TaskListAdapter()
    /**
     * The same "score" tag is passed to ShopDetailActivity.start when a goods item is tapped.
     */
    private val shopListAdapter = ShopListAdapter("score")
    override fun getMainContentViewId(): Int {
        return com.torbetia.abzai.R.layout.fragment_task
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rv_task).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext)
            // A task whose is_get is 0 opens its target through BannerHelper. Taps on tasks with
            // any other is_get value do nothing.
            mAdapter.setOnItemChildClickListener { _, _, position ->
                if (mAdapter.getItem(position).is_get == 0) {
                    BannerHelper.startNewActivity(mActivity as AppCompatActivity, mAdapter.getItem(position))
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_shop).apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = shopListAdapter
            addItemDecoration(GriItemDecoration().apply { itemHead = 0 })
            shopListAdapter.setItemDataClickListener {
                ShopDetailActivity.start(mActivity as Context, it.id, "score")

            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_shop_more).setClickListener {
            startDialogActivity("积分商城")
        }
        requireView().findViewById<ImageView>(R.id.iv_back).apply {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The top margin is the status bar height plus 10dp, so the back button sits below
                // the status bar instead of under it.
                topMargin = StatusBarUtil.getStatusBarHeight() + 10.dp
            }
        }.setClickListener {
            mActivity.finish()
        }
        requireView().findViewById<ConstraintLayout>(R.id.layout_sign).setClickListener {
            sign()
        }
        requireView().findViewById<ConstraintLayout>(R.id.layout_shop).setClickListener {
            startDialogActivity("积分商城")
        }
        // Appends the held-back tasks after the first five and hides the button, so they cannot be
        // appended twice until loadData resets the list and shows it again.
        requireView().findViewById<TextView>(R.id.tv_open).setClickListener {
            it.visibility = View.GONE
            mAdapter.addData(otherList)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the task list, score and sign state are refetched each
        // time the screen returns to the foreground.
        loadData()
    }

    private fun loadData() {
        launchCatch {
            // On a failed response, the data lambda toasts its msg. If bean comes back null,
            // nothing below runs and the screen keeps its previous contents.
            val bean: TaskBean? = HttpManager.getShoppingService().getTaskList().data {
                toastMessage(this@NewTaskFragment, it.msg)
            }
            if (bean != null) {
                // only the first five tasks are shown until tv_open is clicked
                if (bean.pointdata.size > 5) {
                    mAdapter.setNewInstance(bean.pointdata.subList(0, 5))
                    // Clearing first keeps repeated resumes from piling up tasks that were already
                    // held back.
                    otherList.clear()
                    otherList.addAll(bean.pointdata.subList(5, bean.pointdata.size))
                    requireView().findViewById<TextView>(R.id.tv_open).visibility = View.VISIBLE
                } else {
                    mAdapter.setNewInstance(bean.pointdata)
                    otherList.clear()
                    requireView().findViewById<TextView>(R.id.tv_open).visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.tv_jifen).text = bean.score
                // Writes is_sign into SignModel's shared sign state, so anything observing
                // SignModel.isSign() sees the new value.
                SignModel.isSign().value = bean.is_sign
            }
        }
    }

    override fun initData() {
        launchCatch {
            showLoadingDialog()
            // Only page 1 of the goods list is requested, and addPageData adds it to
            // shopListAdapter.
            val bean = HttpManager.getShoppingService().getSoreGoodsList(1).pageData()
            dismissLoadingDialog()
            shopListAdapter.addPageData(bean)
        }
    }

    fun sign() {
        // Signing is handed entirely to SignModel together with the host activity. The screen
        // updates through loadData and the shared sign state.
        SignModel.sign(mActivity)
    }

    /**
     * Holds the tasks after the fifth. loadData fills it and the tv_open click appends it. It is
     * initialized when the fragment is constructed, even though it is declared last.
     */
    val otherList: MutableList<PointdataBean> = mutableListOf()
}
