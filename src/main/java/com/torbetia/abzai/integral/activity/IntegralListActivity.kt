/*
 * Hosts a four-page pager of points records, plus a header that shows the user's score and a
 * button that opens the points-mall dialog. getOrderType gives each pager position its bean, and
 * getBaseFragment turns that bean into an IntegralFragment with its type set.
 */
package com.torbetia.abzai.integral.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.user.UserHelper
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.shop.fragment.ViewPagerBaseFragment
import com.ant.utils.bindActivity
import com.ant.utils.setClickListener
import com.blankj.utilcode.util.SpanUtils
import com.torbetia.abzai.R
import com.torbetia.abzai.integral.fragment.IntegralFragment

class IntegralListActivity : ViewPagerBaseFragment(4) {

    /**
     * Positions 0 to 2 map to all, add and reduce; every other position, including 3, falls to
     * nosend.
     */
    override fun getOrderType(position: Int): ArPlantTypeBean = when (position) {
        0 -> ArPlantTypeBean(
            0,
            "all",
            "全部",
            0
        )
        1 -> ArPlantTypeBean(
            0,
            "add",
            "收入",
            0
        )
        2 -> ArPlantTypeBean(
            0,
            "reduce",
            "支出",
            0
        )
        else -> ArPlantTypeBean(
            0,
            "nosend",
            "已失效",
            0
        )
    }

    override fun getBaseFragment(orderType: ArPlantTypeBean): BaseFragment {
        val fragment = IntegralFragment()
        // The fragment's type comes from the bean's image field, with an empty fallback when that
        // field is null.
        fragment.type = orderType.image ?: ""
        return fragment
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_integral
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)
        requireView().findViewById<View>(com.ant.demo.R.id.toolBar).bindActivity(mActivity, "积分", AppConfig.isPhone)
        // This plain text is overwritten once the span below is created.
        requireView().findViewById<TextView>(com.ant.demo.R.id.tv_jifen).text = UserHelper.getScore().toString()
        // SpanUtils.with(view).create() writes the styled text to tv_jifen: the score in bold,
        // followed by the unit at 20sp.
        SpanUtils.with(requireView().findViewById(com.ant.demo.R.id.tv_jifen)).apply {
            append(UserHelper.getScore().toString()).setBold()
            append(" 积分").setFontSize(20, true)
        }.create()
        requireView().findViewById<TextView>(com.ant.demo.R.id.tv_go).setClickListener {
            startDialogActivity("积分商城")
        }
    }

}
