/*
 * Shows one tab's paged list of medicinal-diet recipes. getCall builds the Retrofit request for a
 * page index from the tab's type and keyword. The base class RefreshBaseFragment, typed on
 * YaoShanListBean, is handed mAdapter and the call factory. Tapping a recipe opens a detail dialog
 * activity with its id. initComponents stretches the refresh layout to the content frame's height
 * once layout is done.
 */
package com.ant.module.diet.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.http.getDefaultService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.module.diet.adapter.YaoShanAdapter
import com.ant.module.diet.bean.TabBean
import com.ant.module.diet.bean.YaoShanListBean
import com.ant.module.mine.activity.startDialogActivity
import com.ant.views.setItemDataClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import retrofit2.Call

class YaoShanListFragment(val tabBean: TabBean) :
    RefreshBaseFragment<YaoShanListBean>() {
    /**
     * The click handler passes the recipe id as a string extra named "id".
     */
    override val mAdapter = YaoShanAdapter().apply {
        setItemDataClickListener { item ->
            startDialogActivity("药膳详情") {
                it.putExtra("id", item.id.toString())
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Posted so it runs after the frame has been laid out; before that its height would read
        // zero.
        requireView().findViewById<FrameLayout>(R.id.layout_content).post {
            // A safe call, so a layout without refresh_layout skips the resize.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.apply {
                val layoutParams = layoutParams as ViewGroup.LayoutParams
                layoutParams.height =
                    requireView().findViewById<FrameLayout>(R.id.layout_content).height
                setLayoutParams(layoutParams)
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    /**
     * type is sent as a string and keyword unchanged. index is the page number supplied by the
     * base class.
     */
    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<YaoShanListBean>>> {
        return HttpManager.getDefaultService().getShiLiaoList(
            tabBean.type.toString(), tabBean.keyword, index
        )
    }

    override fun getMainContentViewId() = R.layout.fragment_yaoshan_list
}
