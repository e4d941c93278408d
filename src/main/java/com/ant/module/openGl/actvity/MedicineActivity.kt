/*
 * Builds a tabbed pager of plant categories: the type list is fetched over the network, and one
 * MedicineFragment is created for each entry. Both lists are handed to the ViewPagerAdapter by
 * reference. Each refresh clears them, refills them in place and notifies the adapter, so
 * fragments[i] stays paired with list[i].
 */
package com.ant.module.openGl.actvity

import android.os.Bundle
import com.ant.base.BaseFragment
import com.ant.base.IpadBaseActivity
import com.ant.base.http.defaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter
import com.ant.module.openGl.fragment.MedicineFragment
import com.ant.utils.bindActivity
import kotlinx.android.synthetic.main.activity_medicine.*

class MedicineActivity : IpadBaseActivity() {

    lateinit var viewPagerAdapter: ViewPagerAdapter
    // Mutated in place and never reassigned, because the adapter built in initRecyclerView keeps
    // these same instances.
    private val fragments: MutableList<BaseFragment> = mutableListOf()
    private val list: MutableList<ArPlantTypeBean> = mutableListOf()


    private fun loadData(){
        launchCatch {
            // When data() yields null, both lists keep their previous contents and the pager is
            // not refreshed.
            HttpManager.defaultService.typelist().data()?.let {
                // Clearing both lists before refilling keeps them the same length, so a repeated
                // load does not duplicate tabs.
                list.clear()
                fragments.clear()
                this@MedicineActivity.list.addAll(it)
                for (bean in list){
                    val medicineFragment = MedicineFragment.createMedicineFragment(bean)
                    fragments.add(medicineFragment)
                }
                // viewPagerAdapter is lateinit, so this throws if initRecyclerView has not
                // assigned it by the time the response arrives.
                viewPagerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
        loadData()
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(this, "AR药典")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        viewPagerAdapter = ViewPagerAdapter(fragments, list, supportFragmentManager)
        view_page.adapter = viewPagerAdapter
        tab_layout.setupWithViewPager(view_page)
    }

    override fun getMainContentViewId(): Int = R.layout.activity_medicine

}
