package com.ant.module.openGl.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.openGl.Bean.CatelistBean
import com.ant.module.openGl.Bean.SourceItemBean
import com.ant.module.openGl.adapter.SourceAdapter
import com.ant.module.openGl.adapter.TeacherListAdapter
import com.ant.utils.toastMessage
import com.ant.views.setItemDataClickListener
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import retrofit2.Call

class CourseFragment : RefreshBaseFragment<SourceItemBean>() {
    override fun getMainContentViewId(): Int = R.layout.item_list_course

    val teacherAdaptger = TeacherListAdapter()
    var catelistBean: CatelistBean? = null

    override val mAdapter: SourceAdapter = SourceAdapter()

    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<SourceItemBean>>> {

        // Before a category is set, both arguments become the text "null".
        return HttpManager.getDefaultService().getSouceList(
            "${catelistBean?.id}",
            "${catelistBean?.flag}",
            index
        )
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Paging stays off until the first category has been loaded
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        // Pull-to-refresh is also off until a category exists, since the request needs one.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tag = tab?.tag
                    // Tabs without a CatelistBean tag start no load, and reselecting a tab does
                    // not reload.
                    if (tag is CatelistBean) {

                        showLoadingDialog()
                        // The category is stored before loading because getCall reads it.
                        catelistBean = tag
                        getData(true)

                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            })
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rv_teacher).apply {
            adapter = teacherAdaptger
            // Teachers are shown in three columns and courses in two.
            layoutManager = GridLayoutManager(mContext, 3)

        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = GridLayoutManager(mContext, 2)
        }

        mAdapter.setItemDataClickListener { item ->
            startDialogActivity("课程详情") {
                // CourseDetailFragment reads this "id" extra from the activity intent.
                it.putExtra("id", item.id.toString())
            }
        }

    }


    override fun initData() {
        launchCatch {
            HttpManager.getDefaultService().getCourseHome().data {
                // On failure only the message is shown, and no tabs or teachers are added.
                toastMessage(it.msg)
            }?.let { it ->
                teacherAdaptger.setNewInstance(it.teacherlist)

                for (catelistBean in it.catelist) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout).apply {
                        val newTab = requireView().findViewById<TabLayout>(R.id.tab_layout).newTab()
                        newTab.text = catelistBean.name
                        newTab.tag = catelistBean
                        addTab(newTab)
                    }
                }
                // With no categories, refresh and load-more stay disabled and nothing is
                // requested.
                it.catelist.firstOrNull()?.let {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .setEnableLoadMore(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .setEnableRefresh(true)
                    catelistBean = it
                    getData(true)
                }


            }
        }

    }
}
