/*
 * Drives a paged list screen backed by a pull-to-refresh layout. initData shows a loading dialog
 * and requests page 1. The refresh and load-more gestures call getData with true or false.
 * Subclasses supply the request for a page through getCall and the adapter that receives each
 * page. getData fetches the page in a coroutine, hides the dialog, then hands the result to the
 * refresh layout and the adapter.
 */
package com.torbetia.abzai.team.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.pageData
import com.ant.utils.loadFinish
import com.ant.views.addPageData
import com.ant.views.baseAdapter.AppBaseAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.torbetia.abzai.R
import kotlinx.android.synthetic.main.fragment_medicine.*

import retrofit2.Call

abstract class RefreshBaseFragment<T> : BaseFragment() {
    /**
     * Mutable and empty by default; nothing here reads it except the getter below.
     */
    var type = ""

    /**
     * The JvmName keeps this getter's JVM signature from clashing with the getType accessor
     * generated for the property.
     */
    @JvmName("typeOf")
    fun getType() = type
    /**
     * Last page number that loaded successfully; a refresh that succeeds sets it back to 1.
     */
    private var currentPage = 1

    override fun initData() {
        showLoadingDialog()
        getData(true)
    }

    override fun getMainContentViewId() = R.layout.fragment_medicine
    abstract suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<T>>>
    abstract val mAdapter: AppBaseAdapter<T>

    override fun initRecyclerView() {
        super.initRecyclerView()
        recycler_view.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        refresh_layout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(false)
            }
        })
    }

    /**
     * Example: after pages 1 and 2 have loaded, currentPage is 2, so load-more asks for page 3,
     * while a refresh asks for page 1.
     */
    fun getData(isFresh: Boolean) {
        // A refresh starts again at page 1, loading more asks for the page after the last loaded one
        val i = if (isFresh) {
            1
        } else {
            currentPage + 1
        }
        launchCatch {
            val call = getCall(i)
            val data = call.pageData()
            dismissLoadingDialog()
            // currentPage advances only on success, so a failed load-more asks for the same page
            // number next time.
            if (data.isLoadSuccess) {
                currentPage = i
            }
            // The layout and the adapter both get the result, whether or not the load succeeded.
            refresh_layout.loadFinish(data)
            mAdapter.addPageData(data)
        }
    }

}
