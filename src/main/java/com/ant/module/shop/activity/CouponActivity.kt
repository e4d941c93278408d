/*
 * Shows the coupon screen as four tabs, each holding a CouponFragment. initData builds the tab
 * beans and the fragments in step and hands both lists to addData. initComponents sets the toolbar
 * title and makes the tab strip white, fixed and filling its width.
 */
package com.ant.module.shop.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.ant.demo.R
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.order.activity.ViewPagerBaseActivity
import com.ant.module.shop.fragment.CouponFragment
import com.ant.utils.bindActivity
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList

class CouponActivity: ViewPagerBaseActivity() {
    /**
     * Maps a tab index to its type and label. Indexes 0 to 2 each get their own entry, and any
     * other value gets the expired entry. itemPosition is 0 for every tab here, so the tab's
     * position is carried by the fragment's type instead.
     */
    fun getOrderType(position: Int): ArPlantTypeBean {
        return when(position) {
            0-> ArPlantTypeBean(
                type = "all",
                type_name = "领劵中心",
                itemPosition = 0
            )
            1-> ArPlantTypeBean(
                type = "nopay",
                type_name = "可使用",
                itemPosition = 0
            )
            2-> ArPlantTypeBean(
                type = "nosend",
                type_name = "已使用",
                itemPosition = 0
            )
            else-> ArPlantTypeBean(
                type = "nosend",
                type_name = "已失效",
                itemPosition = 0
            )
        }
    }

    override fun initData() {
        val list=ArrayList<ArPlantTypeBean>()
        val fragments=ArrayList<CouponFragment>()
        // Runs for 0 through 3, giving four tabs. Each fragment's type is the loop index, so it
        // matches the label built for the same index.
        for (i in 0 .. 3){
            list.add(getOrderType(i))
            val couponFragment=CouponFragment()
            couponFragment.type=i
            fragments.add(couponFragment)
        }
        addData(fragments,list)
    }

    override fun getMainContentViewId() =R.layout.activity_medicine

    override fun initComponents(savedInstanceState: Bundle?) {
          ///找响应的toolbar
                findViewById<View>(R.id.toolBar).bindActivity(this,
                    title="优惠券"
                )
        findViewById<TabLayout>(R.id.tab_layout).setBackgroundColor(Color.WHITE)
        findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tab_layout).tabGravity = TabLayout.GRAVITY_FILL
    }
}
