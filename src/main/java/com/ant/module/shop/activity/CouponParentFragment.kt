/*
 * Builds the same four coupon tabs inside a fragment. getOrderType gives the label bean for a
 * position, and getBaseFragment turns that bean into a CouponFragment. The 4 passed to
 * ViewPagerBaseFragment matches the four cases of getOrderType. initComponents then sets up the
 * toolbar and styles the tab strip.
 */
package com.ant.module.shop.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.shop.fragment.CouponFragment
import com.ant.module.shop.fragment.ViewPagerBaseFragment
import com.ant.utils.bindActivity
import com.google.android.material.tabs.TabLayout

class CouponParentFragment: ViewPagerBaseFragment(4) {
    /**
     * Unlike CouponActivity, itemPosition holds the position, because getBaseFragment reads it
     * back as the fragment type. Positions above 2 all map to the expired tab.
     */
    override fun getOrderType(position: Int): ArPlantTypeBean {
        return when(position) {
              0->ArPlantTypeBean(
                  type = "all",
                  type_name = "领劵中心",
                  itemPosition = position
              )
              1->ArPlantTypeBean(
                  type = "nopay",
                  type_name = "可使用",
                  itemPosition = position
              )
              2->ArPlantTypeBean(
                  type = "nosend",
                  type_name = "已使用",
                  itemPosition = position
              )
            else->ArPlantTypeBean(
                type = "nosend",
                type_name = "已失效",
                itemPosition = position
            )
        }
    }

    override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
        val couponFragment=CouponFragment()
        // The type comes from itemPosition, so position 2 gives a fragment of type 2, the same
        // numbering CouponActivity uses.
        couponFragment.type=orderType.itemPosition
        return couponFragment
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // The calls below use view!!, which throws if the fragment view is null. shouldPadding on
        // the toolbar follows AppConfig.isPhone.
        super.initComponents(savedInstanceState)
        ///找响应的toolbar
        view!!.findViewById<View>(R.id.toolBar).bindActivity(mActivity,
            title="优惠券",
            shouldPadding= AppConfig.isPhone
        )
        view!!.findViewById<TabLayout>(R.id.tab_layout).setBackgroundColor(Color.WHITE)
        view!!.findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
        view!!.findViewById<TabLayout>(R.id.tab_layout).tabGravity = TabLayout.GRAVITY_FILL
    }

}
