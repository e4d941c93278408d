/*
 * Shows a list of categories beside the list of entries in the selected category, using a view
 * model taken from the host activity so its state is shared with that activity. Two observers feed
 * the view model's type list and entry list into their adapters. Tapping a category marks it as
 * checked and asks the view model to load that category's entries, which return through the
 * entry-list observer. Tapping an entry opens DialogActivity with that entry's details. The
 * observers use adapters that initRecyclerView creates, so both adapters must exist before either
 * live value emits.
 */
package com.ant.module.aitie.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.aitie.Adaptert.AITieInfoAdapter
import com.ant.module.aitie.Adaptert.AiTieTypeAdapter
import com.ant.module.aitie.viewmodel.AiTieViewModel
import com.ant.module.mine.activity.DialogActivity
import com.ant.utils.filterRepeatClick
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.startNewActivity
import com.ant.views.setDefaultEmptyView

class AiTieTypeFragment : BaseFragment() {
    lateinit var viewModel: AiTieViewModel
    lateinit var aiTieTypeAdapter: AiTieTypeAdapter
    lateinit var aiTieInfoAdapter: AITieInfoAdapter
    override fun initComponents(savedInstanceState: Bundle?) {
        // The view model is scoped to mActivity rather than this fragment, so it outlives the
        // fragment and is shared with the activity.
        viewModel = mActivity.getViewModel(AiTieViewModel::class.java)
        viewModel.typeList.observeCatch(this) {
            aiTieTypeAdapter.setNewInstance(it.toMutableList())
        }
        viewModel.aiTieList.observeCatch(this) {
            // If the response or its inner data is null, the adapter is not updated and the
            // previous entries stay on screen.
            it.data?.data?.let { data ->
                aiTieInfoAdapter.setNewInstance(data)
            }
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragmeng_aitie
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // view!! throws if this runs before the fragment's view exists.
        val rv = view!!.findViewById<RecyclerView>(R.id.rv_type)
        aiTieTypeAdapter = AiTieTypeAdapter()
        rv.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = aiTieTypeAdapter
            aiTieTypeAdapter.setDefaultEmptyView()
            aiTieTypeAdapter.setOnItemClickListener { _, _, position ->
                aiTieTypeAdapter.itemCheck = position
                // A full refresh lets the previously checked row and the new one both redraw.
                aiTieTypeAdapter.notifyDataSetChanged()
                viewModel.getAiTieTypeInfo(aiTieTypeAdapter.getItem(position).id)
            }
        }
        val rvInfo = view!!.findViewById<RecyclerView>(R.id.rv_type_info)
        aiTieInfoAdapter = AITieInfoAdapter()
        rvInfo.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = aiTieInfoAdapter
            aiTieInfoAdapter.setDefaultEmptyView()
            aiTieInfoAdapter.setOnItemClickListener { _, view, position ->
                view.filterRepeatClick(this@AiTieTypeFragment.rootView, 500) {
                    val item = aiTieInfoAdapter.getItem(position)
                    startNewActivity(DialogActivity::class.java) {
                        // The entry's id, name and a fixed tag are passed as intent extras.
                        it.putExtra("aitie_id", item.id)
                        it.putExtra("name", item.name)
                        it.putExtra("tag", "艾贴方法")
                    }
                }
            }
        }
    }
    override fun initData() {

    }
}
