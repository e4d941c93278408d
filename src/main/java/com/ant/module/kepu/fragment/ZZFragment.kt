/*
 * Shows one tab's paged list of ZhengZhuangBean items. The refresh base class loads pages through
 * getCall. The tab travels as JSON in the fragment arguments and is parsed lazily on first use.
 * Tapping an item opens a dialog activity carrying the item's id and title.
 */
package com.ant.module.kepu.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import com.ant.base.http.defaultService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.module.diet.bean.TabBean
import com.ant.module.kepu.adapter.ZZListAdapter
import com.ant.module.kepu.bean.ZhengZhuangBean
import com.ant.module.mine.activity.startDialogActivity
import com.ant.views.setItemDataClickListener
import com.google.gson.Gson
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import retrofit2.Call

class ZZFragment() : RefreshBaseFragment<ZhengZhuangBean>() {
    constructor(tabBean: TabBean) : this() {
        // Only the no-argument constructor is used when the system re-creates the fragment, so the
        // tab is stored in arguments.
        arguments = bundleOf("tabBean" to Gson().toJson(tabBean))
    }

    /** Kept in the arguments, so a page the system re-creates keeps its tab. */
    val tabBean by lazy { Gson().fromJson(requireArguments().getString("tabBean"), TabBean::class.java) }

    /**
     * Created with the fragment instance, unlike the lazy tabBean.
     */
    override val mAdapter: ZZListAdapter = ZZListAdapter().apply {
        setItemDataClickListener { item ->
            this@ZZFragment.startDialogActivity("症状详情") {
                // The id is passed as a String, because ZZDetailFragment reads it with
                // getStringExtra, which would give null for an Int extra.
                it.putExtra("id", item.id.toString())
                it.putExtra("title", item.title)
            }
        }
    }

    override suspend fun getCall(page: Int): Call<HttpResult<BasePageBean2<ZhengZhuangBean>>> {
        // The first call parses tabBean, so the arguments must hold "tabBean" or requireArguments
        // throws.
        return HttpManager.defaultService.getZhengList(tabBean.id, page)
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_zz
    }

    override fun initComponents(savedInstanceState: Bundle?) {
    }
}
