/*
 * Hosts a single screen fragment inside one activity, picking the fragment from the "tag" string
 * extra of the launching intent. On start-up, initComponents sizes the container (full layout
 * width on phones, a centred column between two tappable side views otherwise), maps the tag to a
 * fresh BaseFragment in a large when block, and adds it to fl_layout. The chosen fragment is kept
 * in currentFragment, which later gets the activity's touch-down events and restart callbacks. The
 * top-level helpers at the end build the launching intent, always putting the tag first and then
 * letting the caller add further extras.
 */
package com.ant.module.mine.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.address.activity.AddressListActivity
import com.ant.module.address.activity.NewAddressActivity
import com.ant.module.aftersale.avtivity.AfterListActivity
import com.ant.module.aftersale.avtivity.AfterSaleDetailActivity
import com.ant.module.aftersale.avtivity.AfterSaleLogActivity
import com.ant.module.aitie.fragment.AiTieDetailFragment
import com.ant.module.camera.activity.FaceResultActivity
import com.ant.module.community.activity.CommunityDetailFragment
import com.ant.module.community.activity.CommunityListFragment
import com.ant.module.community.activity.ReleaseActivity
import com.ant.module.dialog.WebFragment
import com.ant.module.diet.DietParentFragment
import com.ant.module.diet.DispatchTouchEventListener
import com.ant.module.diet.YaoShanFragment
import com.ant.module.diet.fragment.YaoShanDetailFragment
import com.ant.module.health.activity.HealthActivity
import com.ant.module.health.activity.HealthDetailActivity
import com.ant.module.health.activity.HealthResultActivity
import com.ant.module.home.fragment.AskReleaseFragment
import com.ant.module.home.fragment.QuesDetailFragment
import com.ant.module.home.fragment.QuestListFragment
import com.ant.module.kepu.fragment.CMDetailFragment
import com.ant.module.kepu.fragment.CMFragment
import com.ant.module.kepu.fragment.JiJiuFragment
import com.ant.module.kepu.fragment.ManBingListFragment
import com.ant.module.kepu.fragment.ZZDetailFragment
import com.ant.module.kepu.fragment.ZZListFragment
import com.ant.module.mine.fragment.ChangePhoneFragment
import com.ant.module.mine.fragment.ChangePwdFragment
import com.ant.module.mine.fragment.FeedbackFragment
import com.ant.module.mine.fragment.JiuZhenFragment
import com.ant.module.mine.fragment.SettingFragment
import com.ant.module.mine.fragment.TimingFragment
import com.ant.module.mine.fragment.UserInfoFragment
import com.ant.module.music.activity.CollectFragment
import com.ant.module.openGl.fragment.CourseDetailFragment
import com.ant.module.order.activity.MyOrderActivity
import com.ant.module.order.activity.OrderDetailActivity
import com.ant.module.shop.activity.CouponParentFragment
import com.ant.module.shop.activity.ShopActivity
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.module.shop.fragment.CouponDetailFragment
import com.ant.module.shop.fragment.EvaluationFragment
import com.ant.module.shop.fragment.GoodsCarFragment
import com.ant.module.shop.fragment.NewShopHomeFragment
import com.ant.module.shop.fragment.ShopCoolectFragment
import com.ant.module.shop.fragment.ShopHomeFragment
import com.ant.module.xuewei.fragment.XueWeiDetailFragment
import com.ant.utils.addFragment
import com.ant.utils.logcat
import com.ant.utils.screenWidth
import com.ant.utils.setClickListener
import com.elvilio.CustomeServicectivity
import com.torbetia.abzai.groupgoods.fragment.GroupDetailFRragment
import com.torbetia.abzai.groupgoods.fragment.TodayGoodsFragment
import com.torbetia.abzai.integral.activity.IntegralGoodsActivity
import com.torbetia.abzai.integral.activity.IntegralListActivity
import com.torbetia.abzai.raiders.activity.RaidersActivity
import com.torbetia.abzai.raiders.activity.RaidersDetailActivity
import com.torbetia.abzai.raiders.activity.VipActivity
import com.torbetia.abzai.raiders.fragment.VideoPlayFragment
import com.torbetia.abzai.spike.activity.SpikeListActivity
import com.torbetia.abzai.team.activity.MyTeamActivity
import com.torbetia.abzai.team.activity.OrderParentFragment
import com.torbetia.abzai.team.activity.TeamActivity
import com.torbetia.abzai.team.fragment.MyOrderFragment
import com.torbetia.abzai.team.fragment.MyTeamFragment
import com.torbetia.abzai.team.fragment.NewTaskFragment
import com.torbetia.abzai.team.fragment.ShouyiFragment
import com.torbetia.abzai.wallet.activity.AddBankCarActivity
import com.torbetia.abzai.wallet.activity.WalletActivity
import com.torbetia.abzai.wallet.activity.WalletDetailActivity
import kotlinx.android.synthetic.main.activity_dialog.*
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ant.utils.startNewActivity
import com.ant.utils.startNewActivityForResult

class DialogActivity : KeyBaseActivity() {
    /**
     * The fragment picked from the tag; null when the tag matches no branch or is absent, in which
     * case nothing is added to the container and the touch and restart forwarding below do
     * nothing.
     */
    var currentFragment: BaseFragment? = null

    override fun getMainContentViewId(): Int {
        return R.layout.activity_dialog
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Phones hide both side views and leave fl_layout at the width the layout gives it; other
        // devices narrow the container and show the side views around it.
        if(AppConfig.isPhone()){
            view_start.visibility = View.GONE
            view_end.visibility = View.GONE
        }else{
            //设置宽度
            fl_layout.let {
                // The cast only holds while fl_layout's parent is a LinearLayout; a different
                // parent would make it throw here.
                var layoutParams = it.layoutParams as LinearLayout.LayoutParams
                // The multiplication happens before the division, so a 1920 px screen gives 1920 *
                // 1.7 = 3264, then 3264 / 3.7 ≈ 882.2, truncated to 882 px, about 46% of the
                // width.
                layoutParams.width = (screenWidth * 1.7/3.7).toInt()
                it.layoutParams = layoutParams
            }
            view_start.visibility = View.VISIBLE
            view_end.visibility = View.VISIBLE
        }

        // Logs the raw extra, so a missing tag shows up as "null" in the log.
        logcat("msg------------> "+intent.getStringExtra("tag"))
        // Tags are matched by exact string equality; an unlisted tag falls through with no else
        // branch, so currentFragment stays null.
        when (intent.getStringExtra("tag")) {
            "优惠券详情" -> {
                currentFragment = CouponDetailFragment()
            }
            "登录密码设置" -> {
                currentFragment = ChangePwdFragment()
            }
            "音乐定时设置" -> {
                currentFragment = TimingFragment()
            }
            "未结算收益" -> {
                // Configured through apply before it is attached, so fx_status is already set when
                // the fragment's own setup runs.
                currentFragment = MyOrderFragment().apply {
                    fx_status = "0"
                }
            }
            "web" -> {
                // Title and URL come from the "title" and "url" extras, which a caller adds
                // through the listener of the start helpers; a missing extra becomes an empty
                // string.
                currentFragment = WebFragment().apply {
                    title = intent.getStringExtra("title") ?: ""
                    url = intent.getStringExtra("url") ?: ""
                    // The padding flag follows the same phone check that decides the container
                    // layout above.
                    isSHowPadding = AppConfig.isPhone()
                }
            }
            "商城" -> {
                currentFragment = NewShopHomeFragment()
            }
            "客服" -> {
                currentFragment = CustomeServicectivity()
            }
            "慢病" -> {
                currentFragment = ManBingListFragment()
            }
            "积分" -> {
                currentFragment = IntegralListActivity()
            }
            "秒杀" -> {
                currentFragment = SpikeListActivity()
            }
            "药膳" -> {
                currentFragment = YaoShanFragment()
            }
            "视频" -> {
                // The video address comes from the "video_url" extra, empty when the caller did
                // not supply it.
                currentFragment = VideoPlayFragment().apply {
                    videoUrl = intent.getStringExtra("video_url") ?: ""
                }
            }
            "食疗" -> {
                currentFragment = DietParentFragment()
            }
            "优惠券" -> {
                currentFragment = CouponParentFragment()
            }
            "话题圈" -> {
                currentFragment = QuestListFragment()
            }
            "购物车" -> {
                currentFragment = GoodsCarFragment()
            }
            "个人信息" -> {
                currentFragment = UserInfoFragment()
            }
            "中医知识" -> {
                currentFragment = CMFragment()
            }
            "中医详情","急救详情","慢病详情" -> {
                currentFragment = CMDetailFragment()
            }
            "任务中心" -> {
                currentFragment = NewTaskFragment()
            }
            "会员权益" -> {
                currentFragment = VipActivity()
            }
            "今日拼团" -> {
                currentFragment = TodayGoodsFragment().apply {
                    type = "ing"
                }
            }
            "今日订单" -> {
                currentFragment = OrderParentFragment()
            }
            "健康测评" -> {
                currentFragment = HealthActivity()
            }
            "健康详情" -> {
                currentFragment = HealthDetailActivity()
            }
            "健康足迹" -> {
                currentFragment = JiuZhenFragment()
            }
            "养生误区" -> {
                // The same list fragment as the earlier tag, but constructed with true instead of
                // no argument.
                currentFragment = ManBingListFragment(true)
            }
            "绑定银行卡" -> {
                currentFragment = AddBankCarActivity()
            }
            "发布动态" -> {
                currentFragment = ReleaseActivity()
            }
            "售后列表" -> {
                currentFragment = AfterListActivity()
            }
            "售后详情" -> {
                currentFragment = AfterSaleDetailActivity()
            }
            "商品列表" -> {
                // The list's type bean is built from the "id" and "name" extras, falling back to
                // "0" and the tag text itself when either is missing.
                val typeBean = ShopItemTypeBean(null,intent.getStringExtra("id")?:"0",null,intent.getStringExtra("name")?:"商品列表",0,null,0)
                currentFragment = ShopHomeFragment(typeBean)
            }
            "商品收藏" -> {
                currentFragment = ShopCoolectFragment()
            }
            "商品详情" -> {
                currentFragment = ShopDetailActivity()
            }
            "地址详情" -> {
                currentFragment = NewAddressActivity()
            }
            "团队中心" -> {
                currentFragment = TeamActivity()
            }
            "基础设置" -> {
                currentFragment = SettingFragment()
            }
            "学习详情" -> {
                currentFragment = RaidersDetailActivity()
            }
            "急救知识" -> {
                // Both this tag and the next use JiJiuFragment, told apart only by the boolean
                // passed in.
                currentFragment = JiJiuFragment(true)
            }
            "慢病列表" -> {
                currentFragment = JiJiuFragment(false)
            }
            "意见反馈" -> {
                currentFragment = FeedbackFragment()
            }
            "拼团详情" -> {
                currentFragment = GroupDetailFRragment()
            }
            "我的发布" -> {
                currentFragment = CommunityListFragment().apply {
                    pageType = 3
                }
            }
            "我的团队" -> {
                currentFragment = MyTeamActivity()
            }
            "我的好友" -> {
                currentFragment = MyTeamFragment().apply {
                    type2 = "today"
                }
            }
            "我的收益" -> {
                currentFragment = ShouyiFragment()
            }
            "我的收藏" -> {
                currentFragment = CollectFragment()
            }
            "我的订单" -> {
                currentFragment = MyOrderActivity()
            }
            "我的钱包" -> {
                currentFragment = WalletActivity()
            }
            "拍照详情" -> {
                currentFragment = FaceResultActivity()
            }
            "收货地址" -> {
                currentFragment = AddressListActivity()
            }
            "更换手机" -> {
                currentFragment = ChangePhoneFragment()
            }
            "活动列表" -> {
                currentFragment = ShopActivity()
            }
            "测评结果" -> {
                currentFragment = HealthResultActivity()
            }
            "用户协议" -> {
                // Unlike the "web" tag, title and url are fixed here rather than read from extras;
                // the same holds for the two other fixed web pages below.
                currentFragment = WebFragment().apply {
                    title = "用户协议"
                    url = "agreement"
                    isSHowPadding = AppConfig.isPhone()
                }
            }
            "症状详情" -> {
                currentFragment = ZZDetailFragment()
            }
            "症状调理" -> {
                currentFragment = ZZListFragment()
            }
            "积分商城" -> {
                currentFragment = IntegralGoodsActivity()
            }
            "穴位百科" -> {
                currentFragment = XueWeiDetailFragment()
            }
            "系统参数" -> {
                currentFragment = ConfigDialog()
            }
            "联系我们" -> {
                currentFragment = WebFragment().apply {
                    title = "联系我们"
                    url = "contact"
                    isSHowPadding = AppConfig.isPhone()
                }
            }
            "艾贴方法" -> {
                currentFragment = AiTieDetailFragment()
            }
            "药膳详情" -> {
                currentFragment = YaoShanDetailFragment()
            }
            "评价列表" -> {
                currentFragment = EvaluationFragment()
            }
            "订单详情" -> {
                currentFragment = OrderDetailActivity()
            }
            "课程详情" -> {
                currentFragment = CourseDetailFragment()
            }
            "资讯详情" -> {
                currentFragment = CommunityDetailFragment()
            }
            "赚钱攻略" -> {
                currentFragment = RaidersActivity()
            }
            "进度详情" -> {
                currentFragment = AfterSaleLogActivity()
            }
            "钱包明细" -> {
                currentFragment = WalletDetailActivity()
            }
            "隐私协议" -> {
                currentFragment = WebFragment().apply {
                    title = "隐私协议"
                    url = "privacy"
                    isSHowPadding = AppConfig.isPhone()
                }
            }
            "问题发布" -> {
                currentFragment = AskReleaseFragment()
            }
            "问题详情" -> {
                currentFragment = QuesDetailFragment()
            }
        }
        // Adds the fragment into the fl_layout container only when a branch matched; with no match
        // the container stays empty.
        currentFragment?.let {
            addFragment(com.torbetia.abzai.R.id.fl_layout, it)
        }
        // Tapping either side view calls goBack; these views are hidden on phones, so this path is
        // only reachable on other devices.
        view_start.setClickListener {
            goBack()
        }
        view_end.setClickListener {
            goBack()
        }
    }

    /**
     * Left empty: all set-up work happens in initComponents.
     */
    override fun initData() {
    }

    //按下事件先交给当前 Fragment 处理，已处理则不再分发
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is offered to the fragment; move, up and other actions always go
        // straight through the normal dispatch.
        if(ev?.action == MotionEvent.ACTION_DOWN){
            // Fragments that do not implement DispatchTouchEventListener never see these events.
            if(currentFragment is DispatchTouchEventListener){
                // A true result stops the down event at the activity, so views in the window never
                // receive it.
                if((currentFragment as DispatchTouchEventListener).dispatchTouchEvent(ev)){
                    return true
                }
            }
        }
        // Every event not consumed above goes through the standard activity dispatch.
        return super.dispatchTouchEvent(ev)
    }

    override fun onRestart() {
        super.onRestart()
        // Android fragments have no onRestart callback of their own, so the activity forwards its
        // restart to the hosted fragment's onRestart.
        currentFragment?.onRestart()
    }

    override fun onDestroy() {
        // Only calls through to the base class; nothing extra is released here.
        super.onDestroy()
    }
}

/**
 * Starts DialogActivity from any Context; the tag is put before the listener runs, so the listener
 * can add the extras a branch reads (title, url, video_url, id, name) or even replace "tag".
 */
fun Context.startDialogActivity(tag: String, listener: ((Intent) -> Unit)? = null) {
    startNewActivity(this, DialogActivity::class.java) {
        it.putExtra("tag", tag)
        listener?.invoke(it)
    }
}

/**
 * Same as the Context helper but launched for a result, with request code 100 unless the caller
 * passes another.
 */
fun Activity.startDialogActivityForResult(
    tag: String, requestCode: Int = 100, listener: ((Intent) -> Unit)? = null
) {
    startNewActivityForResult(this, DialogActivity::class.java, requestCode) {
        it.putExtra("tag", tag)
        listener?.invoke(it)
    }
}

/**
 * Fragment variant of the start helper, with the same tag-then-listener order of extras.
 */
fun Fragment.startDialogActivity(tag: String, listener: ((Intent) -> Unit)? = null) {
    startNewActivity(this, DialogActivity::class.java) {
        it.putExtra("tag", tag)
        listener?.invoke(it)
    }
}

/**
 * The explicit JVM name avoids a clash with the Context extension above, which compiles to a
 * static method with the same parameter types.
 */
@JvmName("startDialogActivityFrom")
fun startDialogActivity(context: Context, tag: String, listener: ((Intent) -> Unit)? = null) =
    context.startDialogActivity(tag, listener)

/**
 * Renamed for the JVM for the same reason as the previous helper: it would otherwise share a
 * signature with the Fragment extension.
 */
@JvmName("startDialogActivityFromFragment")
fun startDialogActivity(fragment: Fragment, tag: String, listener: ((Intent) -> Unit)? = null) =
    fragment.startDialogActivity(tag, listener)
