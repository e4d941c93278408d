/*
 * Shows after-sale records as four pages. getOrderType maps each page position to an
 * ArPlantTypeBean, and getBaseFragment turns that bean into an AfterFragment keyed by the bean's
 * image value. The toolbar is bound after the base setup in initComponents.
 */
package com.ant.module.aftersale.avtivity

import android.os.Bundle
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.aftersale.fragment.AfterFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.shop.fragment.ViewPagerBaseFragment
import com.ant.utils.bindActivity
import kotlinx.android.synthetic.main.activity_medicine.*

class AfterListActivity :  ViewPagerBaseFragment(4) {

    // Positions 0 to 2 each get their own key. Any other position falls to the nocomment bean, and
    // with four pages that is position 3.
    override fun getOrderType(position: Int): ArPlantTypeBean {
        return when (position) {
          0  ->ArPlantTypeBean(0, "all", "全部", 0)
          1  ->ArPlantTypeBean(0, "ing", "处理中", 0)
          2  ->ArPlantTypeBean(0, "finish", "已完成", 0)
            else -> ArPlantTypeBean(0, "nocomment", "待评价", 0)
        }
    }

    override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
        val fragment= AfterFragment()
        // A null image becomes an empty string, so AfterFragment never receives a null orderType.
        fragment.orderType=orderType.image.orEmpty()
        return fragment
    }

    override fun getMainContentViewId() = R.layout.activity_medicine

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)
        toolBar.bindActivity(mActivity, "售后列表", AppConfig.isPhone())
    }


}
