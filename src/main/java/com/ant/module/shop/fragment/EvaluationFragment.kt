/*
 * Shows a paged list of evaluations for one goods id taken from the host activity's intent.
 * initData sets the id and requests the first page. The observer set up in initComponents ends the
 * refresh layout's loading state, hides the loading dialog, and then either replaces or appends
 * the adapter's rows. Pull-to-refresh and load-more both call getData again, with true for a
 * refresh and false for the next page.
 */
package com.ant.module.shop.fragment

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.shop.bean.EvaluationAdapter
import com.ant.module.shop.viewmodel.EvaluationViewModel
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.views.setDefaultEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class EvaluationFragment:BaseFragment() {

    val viewModel: EvaluationViewModel by lazy { getViewModel(EvaluationViewModel::class.java) }

    private val evaluationAdapter: EvaluationAdapter by lazy { EvaluationAdapter(childFragmentManager) }

    override fun initData() {
        // A missing goodsId extra yields 0, and the id is set before the first getData call on the
        // next line.
        viewModel.goodsId = mActivity.intent.getIntExtra("goodsId",0)
        showLoadingDialog()
        viewModel.getData(true)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(this,"评价")

        viewModel.data.observeCatch(this){
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(it)
            dismissLoadingDialog()
            // Rows change only when the nested data is non-null. The isRefresh flag carried on
            // each result chooses between replacing the list (first load or refresh) and appending
            // a further page.
            it.data?.data?.let { dataInfo->
                if (it.isRefresh){
                    evaluationAdapter.setNewInstance(dataInfo)
                }else{
                    evaluationAdapter.addData(dataInfo)
                }
            }
        }


        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = evaluationAdapter
            layoutManager = LinearLayoutManager(mContext)
            evaluationAdapter.setDefaultEmptyView()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.getData(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel.getData(false)
                }

            })

    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_evaluation
    }
}
