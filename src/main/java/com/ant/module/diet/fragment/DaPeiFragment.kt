/*
 * Shows one list of food items for a single tab and loads it once, as page 1, when the page's data
 * is set up. The secondary constructor writes the tab into the arguments as JSON, and tabBean
 * parses it back on first access. initRecyclerView attaches mAdapter to a vertical linear list.
 * initData fills the adapter with the list nested inside the response's page data.
 */
package com.ant.module.diet.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.defaultService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.diet.adapter.DaPeiAdapter
import com.ant.module.diet.bean.TabBean
import com.google.gson.Gson

class DaPeiFragment() : BaseFragment() {
    constructor(tabBean: TabBean) : this() {
        // Only this constructor sets the arguments. tabBean reads them through requireArguments,
        // so a page made with the no-argument constructor fails on the first read of tabBean.
        arguments = bundleOf("tabBean" to Gson().toJson(tabBean))
    }

    /** Kept in the arguments, so a page the system re-creates keeps its tab. */
    val tabBean by lazy { Gson().fromJson(requireArguments().getString("tabBean"), TabBean::class.java) }
    val mAdapter = DaPeiAdapter(true)


    override fun getMainContentViewId() = R.layout.fragment_diet_list

    override fun initComponents(savedInstanceState: Bundle?) {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // This runs after super.initRecyclerView, so the view already exists here.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initData() {
        launchCatch {
            launchCatch {
                // Only page 1 is requested, and this page has no code that loads later pages.
                val list = HttpManager.defaultService.getFoodList(tabBean.type, tabBean.keyword, 1)
                    .pageData().data
                // The safe call passes null through when the page body carries no inner list.
                mAdapter.setNewInstance(list?.data)
            }
        }
    }
}
