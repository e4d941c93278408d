/*
 * Builds the profile screen: the toolbar, the account summary, a four-column grid of order
 * shortcuts and a list of service entries. The two adapters are created in initRecyclerView, and
 * each resume refreshes them through two coroutine requests. initUserInfo fills the summary and
 * the service list, sets isVip and writes the sign-in state into SignModel. A UserManager observer
 * and a SignModel observer then redraw the name, signature, avatar and sign label. Every tap goes
 * to startDialogActivity under a string key, except the sign-in row, which goes through SignModel.
 */
package com.ant.module.mine.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.base.user.UserBean
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.community.BannerHelper
import com.ant.module.dialog.viewmodel.ShareAppViewModel
import com.ant.module.login.activity.LoginActivity
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.mine.adapter.MineAdapter
import com.ant.module.mine.bean.MineItemBean
import com.ant.module.mine.viewmodel.MineViewModel
import com.ant.module.mine.viewmodel.SignModel
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone
import com.ant.utils.startNewActivity
import com.ant.views.setItemDataClickListener
import kotlinx.android.synthetic.main.fragment_mine.*
import kotlinx.coroutines.delay

class MineFragment : BaseFragment() {
    /**
     * Grid adapter for the order shortcuts; getOrderNUm writes its counts straight into this
     * adapter's data.
     */
    lateinit var orderAdapter: MineAdapter
    /**
     * Set by initUserInfo and read by the user-info observer, so the signature does not overwrite
     * the expiry text shown for VIP users.
     */
    var isVip: Boolean = false
    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(mActivity, "", true)
        toolBar.background = null
        toolBar.findViewById<View>(R.id.view_line_tool).isGone = true
        toolBar.findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_setting)
        toolBar.findViewById<ImageView>(R.id.iv_right).setClickListener {
            startDialogActivity("基础设置")
        }
        toolBar.findViewById<ImageView>(R.id.iv_right).isVisible = true
        toolBar.findViewById<TextView>(R.id.tv_title).setTextColor(Color.WHITE)
        // When AppConfig reports the phone layout, the back button is hidden.
        if (AppConfig.isPhone()) {
            toolBar.findViewById<FrameLayout>(R.id.iv_back).isGone = true
        }
        initView()
        // Taken from the activity's ViewModel scope, so this instance is shared with the host
        // activity.
        viewModel = mActivity.getViewModel(MineViewModel::class.java)
        val fragment = UserInfoFragment()
        layout_user_info.setClickListener {
            startDialogActivity("个人信息")
        }
        layout_wallet.setClickListener {
            mActivity.startDialogActivity("我的钱包")
        }
        // Runs on each user-info change; when the emitted value is null, nothing is redrawn.
        UserManager.getUserInfoChangeListener().observeCatch(this) {
            it?.apply {
                tv_user_name.text = UserHelper.getNickName();
                if (!this@MineFragment.isVip)
                    tv_des.text = UserHelper.getUserSign()
                logcat("des---------2" + System.currentTimeMillis())
                val url = UserHelper.getUserHead()
                // The last loaded URL is kept in the view's tag, so the avatar is only reloaded
                // when the URL changes.
                if (url != iv_pic.tag) {
                    iv_pic.loadCircleImage(url, error = R.mipmap.icon_user_head_default);
                    iv_pic.tag = url
                }

            }
        }
        iv_car.setClickListener {
            startDialogActivity("购物车")
        }
        layout_youhui.setClickListener {
            mActivity.startDialogActivity("优惠券")
        }
        layout_jifen.setClickListener {
            mActivity.startDialogActivity("积分")
        }
        layout_sign.setClickListener {
            sign()
        }
        // initUserInfo sets this LiveData from the server's is_sign, so the label follows the
        // latest profile response as well as local sign-ins.
        SignModel.isSign().observeCatch(this) {
            tv_sign.text = if (it) "已签到" else "立即签到"
        }
        layout_vip.setClickListener {
            startDialogActivity("会员权益")
        }
    }

    fun sign() {
        SignModel.sign(mActivity)
    }

    override fun initData() {
        mActivity.getViewModel(ShareAppViewModel::class.java).loadShareAppMessage()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initUserInfo()
        }
    }

    /**
     * Both refreshes run on every resume, so counts and profile data are fetched again after
     * returning from any screen this fragment opens.
     */
    override fun onResume() {
        super.onResume()
        initUserInfo()
        getOrderNUm()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mineAdapter = NewMineAdapter()
        recycler_view.apply {
            adapter = mineAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        recycler_order.apply {
            orderAdapter = MineAdapter()
            adapter = orderAdapter
            layoutManager = GridLayoutManager(mContext, 4)
        }
        // The item whose name matches the first case opens one screen; every other item, including
        // the all-orders entry, opens the order screen. In both cases the tapped name is passed as
        // the "itemName" extra.
        orderAdapter.setItemDataClickListener {
            when (it.itemName) {
                "退换/售后" -> {
                    startDialogActivity("售后列表") { intent ->
                        intent.putExtra("itemName", it.itemName)
                    }
                }
                else -> {
                    startDialogActivity("我的订单") { intent ->
                        intent.putExtra("itemName", it.itemName)
                    }
                }
            }
        }
        // The positions matter: getOrderNUm fills indices 0 to 2 in this order, and the fourth
        // entry never gets a count.
        val list = arrayListOf<MineItemBean>()
        list.add(MineItemBean(5, R.mipmap.icon_order_nopay, "待付款"))
        list.add(MineItemBean(5, R.mipmap.icon_order_send, "已发货"))
        list.add(MineItemBean(5, R.mipmap.icon_nocomment, "待评价"))
        list.add(MineItemBean(5, R.mipmap.icon_all_order, "全部订单"))
        orderAdapter.setNewInstance(list)
    }

    lateinit var viewModel: MineViewModel

    /**
     * Returns true only when a user is logged in; otherwise it opens LoginActivity and returns
     * false.
     */
    private fun checkLogin(): Boolean {
        return if (UserHelper.isLogin()) {
            true
        } else {
            startNewActivity(LoginActivity::class.java)
            false
        }
    }

    private fun startNewActivity(data: MineItemBean) {
        logcat("itemClick-->   $data")
        BannerHelper.startNewActivity(mActivity as AppCompatActivity, data)
    }

    lateinit var mineAdapter: NewMineAdapter

    //初始化我的界面数据
    private fun initUserInfo() {
        // The lambda passed to data receives the raw response; a 401 code finishes the host
        // activity unless the phone layout is active. The let block runs only when data returns a
        // non-null body.
        launchCatch {
            HttpManager.getDefaultService()
                .getUserInfo()
                .data {
                    if (it.code == 401) {
                        if (!AppConfig.isPhone()) {
                            mActivity.finish()
                        }
                    }
                }
                ?.let {
                    mineAdapter.setNewInstance(it.serviceslist)
                    tv_jifen.text = it.score.toString() + "个"
                    tv_coupons.text = it.coupons_num.toString() + "张"
                    tv_wallet.text = it.money + "元"
                    SignModel.isSign().value = it.is_sign
                    // tv_vip's visibility is tied to whether the group name is null or empty.
                    tv_vip.setVisibleGone(it.group?.name.isNullOrEmpty())
                    // The flag is reset before each response is applied, so a stale VIP state from
                    // an earlier load cannot survive.
                    isVip = false
                    if (!it.group?.name.isNullOrEmpty()) {
                        // Any group other than this name marks the user as VIP. The flag is
                        // cleared on each load.
                        if (it.group?.name != "普通会员") {
                            isVip = true
                        }
                        // A missing expiry time is formatted as 0L, so the text still gets a date
                        // rather than failing.
                        tv_des.text = "有效期至：" + TimeUtils2.timeFormat(
                            it.group?.vip_expires_time ?: 0L,
                            "yyyy-MM-dd"
                        )
                        logcat("des---------" + System.currentTimeMillis())
                    }
                    tv_vip.text = it.group?.name
                    // The response is cast to UserBean and stored in UserManager.
                    UserManager.setOtherUserBean(it as UserBean)
                }
        }
    }

    //初始化订单数量
    private fun getOrderNUm() {
        launchCatch {
            // The order-count request waits one second after each resume before it is sent.
            delay(1000)
            HttpManager.getDefaultService()
                .getOrderNum()
                .data()
                ?.let {
                    val data = orderAdapter.data
                    // getOrNull skips any index the adapter does not hold, so a shorter list never
                    // throws.
                    data.getOrNull(0)?.num = it.nopay //待付款
                    data.getOrNull(1)?.num = it.noget //已发货
                    data.getOrNull(2)?.num = it.nocomment //待评论
                    // Only fields inside the existing items change, so the whole adapter is told
                    // to redraw.
                    orderAdapter.notifyDataSetChanged()
                }
        }
    }

    private fun initView() {

    }

    /**
     * BaseFragment inflates this layout, and the synthetic view references above are resolved
     * against it.
     */
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_mine
    }

}
