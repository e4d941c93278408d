/*
 * Shows one unpaged list of knowledge items in one of two modes, chosen by a boolean kept in the
 * fragment arguments. initRecyclerView attaches the lazily built adapter, and initComponents sets
 * the toolbar title and turns off both refresh and load-more on the refresh layout. initData
 * fetches through getCall and hands the list to the adapter. The loading dialog opens before the
 * request and is dismissed either in the error callback or when a non-null list arrives.
 */
package com.ant.module.kepu.fragment

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.kepu.adapter.JiJIuAdapter
import com.ant.module.kepu.bean.JiJiuListBean
import com.ant.utils.bindActivity
import com.ant.utils.toastMessage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import retrofit2.Call

/**
 * isJiJiu is given at construction, kept in the arguments, and chooses the adapter mode, the
 * toolbar title and which endpoint getCall hits.
 */
class JiJiuFragment() :BaseFragment(){
    /**
     * The flag goes into the arguments bundle rather than a field, so it survives when the system
     * recreates the fragment through the no-argument constructor.
     */
    constructor(isJiJiu: Boolean) : this() {
        arguments = bundleOf("isJiJiu" to isJiJiu)
    }

    /**
     * Read from the arguments on every access: it throws if no arguments were set, and it yields
     * false if the key is missing.
     */
    val isJiJiu get() = requireArguments().getBoolean("isJiJiu")
    /**
     * Built on first access, so the flag is read only after the arguments exist.
     */
    val mAdapter by lazy { JiJIuAdapter(isJiJiu) }
    override fun initRecyclerView() {
        super.initRecyclerView()
        val view = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        view.adapter = mAdapter
        view.layoutManager = LinearLayoutManager(mContext)
    }
    override fun initComponents(savedInstanceState: Bundle?) {
        val view = requireView().findViewById<FrameLayout>(R.id.toolBar)
        view.bindActivity(this,if(isJiJiu) "急救知识" else "慢病指导")
        val ref = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The whole list arrives in one request, so neither pull-to-refresh nor load-more is
        // offered; only the overscroll bounce stays on.
        ref.setEnableLoadMore(false)
        ref.setEnableRefresh(false)
        ref.setEnableOverScrollDrag(true)


    }
    fun getCall(): Call<HttpResult<MutableList<JiJiuListBean>>> {
        return  if(isJiJiu) HttpManager.getDefaultService().getJiJiuList() else HttpManager.getDefaultService() .getManBing()
    }
    override fun initData() {
        launchCatch {
            showLoadingDialog()
            val call = getCall()
            // The lambda handles a failed result by toasting the server message and closing the
            // dialog.
            val data = call.data {
                toastMessage(it.msg)
                dismissLoadingDialog()
            }
            // A null result skips this block, so the dialog then closes only if the error callback
            // ran.
            data?.let {
                dismissLoadingDialog()
                mAdapter.setNewInstance(data)

            }
        }
    }
    override fun getMainContentViewId(): Int =R.layout.fragment_cm
}
