/*
 * Shows the wallet screen: it binds the toolbar, keeps the balance text updated from UserManager's
 * user-info listener, wires the detail, bank-card and withdraw entries, and loads a rule text
 * once. Balance data flows in two steps: each onResume refetches user info and hands it to
 * UserManager, while the observer registered in initComponents writes whatever user info the
 * listener emits into tv_money.
 */
package com.torbetia.abzai.wallet.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.http.defaultService
import com.ant.base.http.shoppingService
import com.ant.base.launchCatch
import com.ant.base.user.UserManager
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.bindActivity
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.demo.R as DemoR
import com.torbetia.abzai.R

/**
 * 我的钱包
 */

class WalletActivity : BaseFragment() {


    /**
     * 获取 主内容的布局Id
     * @return Int
     */
    override fun getMainContentViewId(): Int {
        return R.layout.activity_wallet
    }


    /**
     * 初始化组件
     * @param savedInstanceState Bundle?
     */
    override fun initComponents(savedInstanceState: Bundle?) {
        val toolBar: FrameLayout = requireView().findViewById(DemoR.id.toolBar)
        // The title is fixed, and AppConfig.isPhone() is passed along, so toolbar behaviour can
        // differ between phone and non-phone builds.
        toolBar.bindActivity(mActivity, "我的钱包", AppConfig.isPhone())
        // The observer is scoped to this fragment through observeCatch(this), and a null user info
        // leaves the current balance text unchanged.
        UserManager.userInfoChangeListener.observeCatch(this) {
            it?.let {
                val tvMoney: TextView = requireView().findViewById(DemoR.id.tv_money)
                tvMoney.text = it.money
            }
        }

        val mLayoutWalletDetail: LinearLayout = requireView().findViewById(DemoR.id.layout_wallet_detail)
        // The detail and bank-card entries only open startDialogActivity with a title string; no
        // data is passed with it.
        mLayoutWalletDetail.setClickListener {
            //钱包明细
            mActivity.startDialogActivity("钱包明细")
        }

        val mLayoutBindCar: LinearLayout = requireView().findViewById(DemoR.id.layout_bind_car)
        mLayoutBindCar.setClickListener {
            //绑定银行卡
            mActivity.startDialogActivity("绑定银行卡")
        }

        val tixian: TextView = requireView().findViewById(DemoR.id.tv_tixian)
        // Withdraw is the one entry that starts a separate activity, WithdrawActivity, rather than
        // a dialog.
        tixian.setClickListener {
            //提现
            startNewActivity(WithdrawActivity::class.java)
        }
    }


    /**
     * 初始化 网络数据
     */
    override fun initData() {
        // The rule is requested once per initData; when data() yields null, tv_rule keeps its
        // layout text.
        launchCatch {
            //获取规则
            HttpManager.shoppingService.getWalletRule()
                .data()?.let {
                    val tvRule: TextView = requireView().findViewById(DemoR.id.tv_rule)
                    tvRule.text = it
                }
        }
    }


    override fun onResume() {
        super.onResume()

        // Because this runs on every resume, coming back from WithdrawActivity or a dialog
        // refetches user info.
        initUserInfo()
    }

    /**
     * 刷新用户信息
     */
    private fun initUserInfo() {
        launchCatch {
            HttpManager.defaultService.getUserInfo().data {
                // On code 401 the host activity is closed only when AppConfig.isPhone() is false;
                // on phone the screen stays open.
                if (it.code == 401 && !AppConfig.isPhone()) {
                    mActivity.finish()
                }
            }?.let {
                UserManager.setOtherUserBean(it)
            }
        }
    }
}
