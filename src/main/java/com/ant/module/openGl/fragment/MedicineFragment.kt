/*
 * Shows the items for one plant type in a grid with pull-to-refresh and load-more. The type bean
 * travels as JSON in the arguments, and its id becomes the view model's medicineId. Each refresh
 * or load-more asks the view model to load data. Results arrive through pageList, which ends the
 * refresh layout's pending state and then either replaces or appends the adapter's items.
 */
package com.ant.module.openGl.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.MedicineViewModel
import com.ant.module.openGl.actvity.NewMedicineDetailActivity
import com.ant.module.openGl.adapter.MedicineListAdapter
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.utils.startNewActivity
import com.ant.views.setDefaultEmptyView
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MedicineFragment : BaseFragment() {
    companion object {
        /**
         * The bean goes into the arguments, so a fragment the system re-creates still has it.
         */
        fun createMedicineFragment(it: ArPlantTypeBean): MedicineFragment {
            val fragment = MedicineFragment()
            fragment.arguments = bundleOf("arPlantTypeBean" to Gson().toJson(it))
            return fragment
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_medicine
    }

    lateinit var medicineListAdapter: MedicineListAdapter

    lateinit var viewModel: MedicineViewModel

    /**
     * Parsed only on first use; requireArguments throws if the fragment was not built with
     * arguments.
     */
    val arPlantTypeBean by lazy { Gson().fromJson(requireArguments().getString("arPlantTypeBean"), ArPlantTypeBean::class.java) }

    override fun initData() {
        // Uses viewModel, which initComponents assigns, so that call has to come first or the
        // lateinit access throws.
        viewModel.loadData(true)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        viewModel = getViewModel(MedicineViewModel::class.java)
        // Has to be set before any load so that requests carry this type's id.
        viewModel.medicineId = arPlantTypeBean.id.toString()

        // Bound to the view lifecycle so that updates stop with the view. medicineListAdapter must
        // already exist from initRecyclerView when the first result comes.
        viewModel.pageList.observeCatch(viewLifecycleOwner) { getPageBeanAndError ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .loadFinish(getPageBeanAndError)

            // When isRefresh is set the new page replaces the list, otherwise it is appended. Null
            // data leaves the list as it is, although loading has still been finished above.
            getPageBeanAndError.data?.data?.let {
                if (getPageBeanAndError.isRefresh) {
                    medicineListAdapter.setNewInstance(it)
                } else {
                    medicineListAdapter.addData(it)
                }
            }
        }

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val rvList = requireView().findViewById<RecyclerView>(R.id.recycler_view)

        medicineListAdapter = MedicineListAdapter()

        // Three columns on phones, four elsewhere.
        rvList.layoutManager = GridLayoutManager(mContext, if (AppConfig.isPhone()) 3 else 4)
        rvList.adapter = medicineListAdapter

        medicineListAdapter.setDefaultEmptyView()

        medicineListAdapter.setOnItemClickListener { _, view, position ->
            val bean = medicineListAdapter.getItem(position)
            startNewActivity(NewMedicineDetailActivity::class.java) {
                // The id goes into the extra as a string.
                it.putExtra("yaocai_id", bean.arplant_id.toString())
                it.putExtra("yaocai_name", bean.arplant_title)
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The same loadData call is used here and in onRefresh, with false for
                    // load-more and true for refresh.
                    viewModel.loadData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.loadData(true)
                }
            })
    }

}
