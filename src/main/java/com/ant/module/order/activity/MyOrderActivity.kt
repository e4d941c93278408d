package com.ant.module.order.activity

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ant.base.BaseFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.order.fragment.MyOrderFragment
import com.ant.module.shop.fragment.ViewPagerBaseFragment
import com.ant.utils.bindActivity

/**
 * 我的订单: one MyOrderFragment per order status, hosted by DialogActivity under the tag "我的订单".
 * The bean's image field carries the list type the server takes (the keys of the order counts).
 */
class MyOrderActivity : ViewPagerBaseFragment(5) {

    companion object {
        // The order being paid from a list; MyOrderFragment sets it before opening the pay dialog.
        var orderId: String = ""
    }

    override fun getOrderType(position: Int): ArPlantTypeBean {
        return when (position) {
            0 -> ArPlantTypeBean(0, "all", "全部", position)
            1 -> ArPlantTypeBean(0, "nopay", "待付款", position)
            2 -> ArPlantTypeBean(0, "nosend", "待发货", position)
            3 -> ArPlantTypeBean(0, "noget", "待收货", position)
            else -> ArPlantTypeBean(0, "nocomment", "待评价", position)
        }
    }

    override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
        return MyOrderFragment().apply {
            this.orderType = orderType.image.orEmpty()
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)
        requireView().findViewById<View>(com.ant.demo.R.id.toolBar).bindActivity(this, "我的订单")
    }

    override fun initData() {
        super.initData()
        // MineFragment passes the tapped entry's name as "itemName"; "已发货" opens 待收货, anything
        // else the whole list.
        requireView().findViewById<ViewPager>(com.ant.demo.R.id.view_page).currentItem =
            when (mActivity.intent.getStringExtra("itemName")) {
                "待付款" -> 1
                "待发货" -> 2
                "已发货", "待收货" -> 3
                "待评价" -> 4
                else -> 0
            }
    }
}
