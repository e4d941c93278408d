/*
 * Shows friends in tabs, each a MyTeamFragment given the key of its position, and titles the
 * toolbar after the base setup.
 */
package com.torbetia.abzai.team.activity

import android.os.Bundle
import android.view.View

import com.ant.base.BaseFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.shop.fragment.ViewPagerBaseFragment
import com.ant.utils.bindActivity
import com.torbetia.abzai.team.fragment.MyTeamFragment

class MyTeamActivity : ViewPagerBaseFragment(3) {

    /**
     * Positions 0, 1 and 2 give the keys "all", "1" and "2"; any other position falls to "nosend".
     */
    override fun getOrderType(position: Int): ArPlantTypeBean {
        return when (position) {
            0 -> ArPlantTypeBean(0, "all", "全部", position)
            1 -> ArPlantTypeBean(0, "1", "直接好友", position)
            2 -> ArPlantTypeBean(0, "2", "好友分享", position)
            else -> ArPlantTypeBean(0, "nosend", "已失效", position)
        }
    }

    override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
        return MyTeamFragment().apply {
            // A null image value becomes an empty key.
            type = orderType.image ?: ""
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)
        requireView().findViewById<View>(com.ant.demo.R.id.toolBar).bindActivity(this, "我的好友")
    }
}
