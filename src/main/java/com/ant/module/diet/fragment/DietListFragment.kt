/*
 * Pages a food list for one tab through the refresh base class, which calls getCall with a page
 * index and shows the results in mAdapter. The adapter is chosen once, when the page is built,
 * from the tab's type. After the first layout, initComponents copies the measured height of
 * layout_content onto refresh_layout. The tab comes in through the constructor and is not stored
 * in the arguments.
 */
package com.ant.module.diet.fragment

import android.os.Bundle
import android.widget.LinearLayout
import com.ant.base.http.defaultService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.module.diet.adapter.DaPeiAdapter
import com.ant.module.diet.adapter.DietListAdapter
import com.ant.module.diet.bean.ShiLiaoListBean
import com.ant.module.diet.bean.TabBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import retrofit2.Call

class DietListFragment(val tabBean: TabBean) :
    RefreshBaseFragment<ShiLiaoListBean>() {

    /**
     * Example: a tab with type 5 gets DaPeiAdapter(true), and a tab with type 3 gets
     * DietListAdapter.
     */
    override val mAdapter: AppBaseAdapter<ShiLiaoListBean> =
        if (tabBean.type == 5) DaPeiAdapter(true) else DietListAdapter()

    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<ShiLiaoListBean>>> {
        // index is the page number chosen by the base class, and it goes straight into the
        // request.
        return HttpManager.defaultService.getFoodList(tabBean.type, tabBean.keyword.toString(), index)
    }
    override fun initComponents(savedInstanceState: Bundle?) {
        // post delays this until after layout, so height holds the measured size rather than 0.
        view!!.findViewById<LinearLayout>(R.id.layout_content).post {
            val layoutContent = view!!.findViewById<LinearLayout>(R.id.layout_content)
            if (layoutContent != null) {
                // 获取layout_content的高度
                val contentHeight = layoutContent.height
                // 设置refresh_layout的高度与layoutContent一致
                val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                // Setting layoutParams again, instead of only changing the field, asks the view to
                // lay itself out again at the new height.
                refreshLayout.layoutParams =
                    refreshLayout.layoutParams.apply { height = contentHeight }
            }
        }
    }

    override fun getMainContentViewId() = R.layout.fragment_diet_list
}
