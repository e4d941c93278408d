/*
 * Shows a paged list of records with pull-to-refresh and load-more, backed by a view model that
 * receives this fragment's type. initComponents creates the view model and observes its page
 * stream. initRecyclerView builds the adapter and wires clicks and paging, and initData requests
 * the first page. Each emitted page ends the refresh or load indicator and goes to addListData
 * with its isRefresh flag. Tapping a row opens a screen chosen by type, passing that row's
 * record_id.
 */
package com.ant.module.mine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.camera.activity.FaceActivity
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.mine.adapter.JiuzhenAdadpter
import com.ant.module.mine.viewmodel.JIuZhenViewModel
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.utils.startNewActivity
import com.ant.views.baseAdapter.addListData
import com.ant.views.setDefaultEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JiuZhenItemFragment : BaseFragment() {


    lateinit var viewModel: JIuZhenViewModel

    lateinit var jiuzhenAdadpter: JiuzhenAdadpter

    /**
     * Set this before initComponents runs, because it is copied into the view model only once; the
     * click routing reads it live.
     */
    var type = 1

    override fun initData() {
        viewModel.getData(true)
    }

    override fun getMainContentViewId(): Int = R.layout.fragment_jiuzhen

    override fun initComponents(savedInstanceState: Bundle?) {
        viewModel = getViewModel(JIuZhenViewModel::class.java)
        viewModel.type = type

        viewModel.pageBean.observeCatch(this) {
            val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            refreshLayout.loadFinish(it)
            // The adapter is a lateinit set in initRecyclerView, so it must be created before the
            // first page is emitted. A null inner list is passed through as null.
            jiuzhenAdadpter.addListData(it.isRefresh, it.data?.data)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val recView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        jiuzhenAdadpter = JiuzhenAdadpter()
        recView.layoutManager = LinearLayoutManager(mContext)
        recView.adapter = jiuzhenAdadpter
        jiuzhenAdadpter.setDefaultEmptyView(R.mipmap.ic_em_jilu, "还没有数据记录哦~")

        jiuzhenAdadpter.setOnItemClickListener { adapter, view, i ->

            when (type) {
                1, 2 -> startDialogActivity("拍照详情") {
                    it.putExtra("type", type)
                    it.putExtra("record_id", jiuzhenAdadpter.getItem(i).record_id)
                }

                4 -> startNewActivity(FaceActivity::class.java) {
                    it.putExtra("type", type)
                    it.putExtra("record_id", jiuzhenAdadpter.getItem(i).record_id)
                }

            }


        }

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // false asks for the next page, while onRefresh passes true to start again
                    // from the first.
                    viewModel.getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.getData(true)
                }

            })
    }
}
