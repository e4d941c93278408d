/*
 * Shows a product detail screen in a fragment that `start` opens through a dialog-style activity,
 * passing an id and a type. `initComponents` reads the id and wires the click handlers.
 * `initRecyclerView` binds the adapters and observes the view model's `goodsDetailBean`,
 * `itemPrice` and `isLike`. `initData` asks the view model for the detail and loads the comments
 * itself. It reads the `goodsId` set by `initComponents`, so it relies on that running first. Once
 * the detail arrives, `activity_type` picks the price labels, the button texts and whether a
 * countdown runs. The countdown is one shared coroutine `job`; it moves `spikeState` through 1
 * (not started), 2 (running) and 3 (ended), and `onStop` cancels it while `onResume` restarts it.
 */
package com.ant.module.shop.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppChannel
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.shoppingService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.dialog.CouponDialog
import com.ant.module.dialog.GoodsShareDialog
import com.ant.module.dialog.ServiceDialog
import com.ant.module.dialog.ShareWxCodeDialog
import com.ant.module.dialog.adapter.ServiceAdapter
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.shop.adapter.CouponAdapter2
import com.ant.module.shop.adapter.CouponAdapter3
import com.ant.module.shop.adapter.GroupItemAdapter
import com.ant.module.shop.bean.ActivityBean
import com.ant.module.shop.bean.CouponBean
import com.ant.module.shop.bean.EvaluationAdapter
import com.ant.module.shop.bean.ServiceBean
import com.ant.module.shop.dialog.CodeDialog
import com.ant.module.shop.dialog.GroupItemDialog
import com.ant.module.shop.dialog.ParmCheckDialog
import com.ant.module.shop.viewmodel.ShopDetailViewModel
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.getResColor
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone
import com.ant.views.CheckImageView
import com.ant.views.banner.StringBannerManager
import com.ant.views.webview.AntWebView
import com.blankj.utilcode.util.SpanUtils
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Renders from `ShopDetailViewModel` data and opens the purchase, coupon, service, group and share
 * dialogs on `childFragmentManager`.
 */
class ShopDetailActivity : BaseFragment() {
    override fun getMainContentViewId(): Int = R.layout.activity_shop_detail

    companion object {
        /**
         * `type` defaults to "goods". Only "score" changes the layout (exchange mode), so any
         * other value behaves as a normal product.
         */
        fun start(context: Context, id: Int, type: String = "goods") {
            context.startDialogActivity("商品详情") {
                it.putExtra("type", type)
                it.putExtra("id", id)
            }
        }
    }

    /**
     * Only read and written through `getCurrentFragment` and `setCurrentFragment`.
     */
    private var currentFragment: BaseFragment? = null
    var goodsId: Int = 0
    /**
     * Holds the single countdown coroutine. `timeStart` cancels the previous one before replacing
     * it, so at most one ticks at a time.
     */
    var job: Job? = null
    /**
     * Falls back to "goods" when the intent has no "type" extra, matching the default of `start`.
     */
    val shopTyp: String by lazy { mActivity.intent.getStringExtra("type") ?: "goods" }
    /**
     * Lazy because it needs `requireView()`, so the first access must come after the view exists;
     * `initComponents` touches it first.
     */
    val bannerManager by lazy {
        StringBannerManager(requireView().findViewById<FrameLayout>(R.id.banner_content),
            mActivity as LifecycleOwner, false, bannerInit = {})
    }
    /**
     * Taken from the host activity's scope. `shopType` is copied in only once, when the view model
     * is first fetched here.
     */
    val viewmodel by lazy {
        mActivity.getViewModel(ShopDetailViewModel::class.java)
            .apply { shopType = shopTyp }
    }

    override fun initData() {
        // Only requests the detail; the result arrives through the `goodsDetailBean` observer set
        // up in `initRecyclerView`.
        viewmodel.getGoodsDetail(goodsId)
        launchCatch {
            // Loads only the first page of comments straight from the service, bypassing the view
            // model; errors are left to `launchCatch`.
            val bean = HttpManager.shoppingService.goodsCommentList(goodsId, 1).pageData()
            // The list and its header are hidden together when the page data is null or empty.
            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = if (bean.data?.data.isNullOrEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_comment).visibility = if (bean.data?.data.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Shows at most two comments as a preview, e.g. 5 results become the first 2. A null
            // list is passed through as null.
            evaluationAdapter.setNewInstance(bean.data?.data?.let {
                if (it.size > 2) {
                    it.subList(0, 2)
                } else {
                    it
                }
            })
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Becomes -1 when the extra is missing, and that id is then used for every request and
        // dialog.
        this.goodsId = mActivity.intent.getIntExtra("id", -1)
        // The comment header opens the full comment list for this product.
        requireView().findViewById<LinearLayout>(R.id.layout_comment).setClickListener {
            startDialogActivity("评价列表") {
                it.putExtra("goodsId", goodsId)
            }
        }
        // In "score" mode the cart, like and share controls are hidden, the home button is shown,
        // and buy is relabelled "redeem now".
        when (shopTyp) {
            "score" -> {
                requireView().findViewById<TextView>(R.id.tv_car).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_buy).text = "立即兑换"
                requireView().findViewById<LinearLayout>(R.id.layou_like).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.layout_share).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layou_home).visibility = View.VISIBLE
            }

            else -> {
                // For every other type, the right toolbar icon becomes a share button.
                requireView().findViewById<ImageView>(R.id.iv_right).apply {
                    setImageResource(R.mipmap.icon_share_ceping)
                    visibility = View.VISIBLE

                }.setClickListener {
                    // On the platform channel `showShareDialog` shows the code dialog and returns
                    // true, which skips the normal action; the other handlers use the same guard.
                    if (showShareDialog()) {
                        return@setClickListener
                    }
                    GoodsShareDialog(goodsId.toString()).show(childFragmentManager)

                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layou_home).setClickListener {
            mActivity.finish()
        }
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, "商品详情")
        // Assigning the flags replaces all existing paint flags with strike-through only.
        requireView().findViewById<TextView>(R.id.tv_old_price).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG
        // `banner!!` requires `StringBannerManager` to have created its banner by this point.
        bannerManager.banner!!.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Converts the zero-based page to a one-based counter, e.g. page index 0 of 4 real
                // images shows "1/4".
                requireView().findViewById<TextView>(R.id.tv_banner_position).text =
                    "${position + 1}/${bannerManager.mAdapter!!.realCount}"

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Despite the view id, this opens the cart (购物车) dialog activity.
        requireView().findViewById<ConstraintLayout>(R.id.layout_share).setClickListener(100) {

            if (showShareDialog()) {
                return@setClickListener
            }
            startDialogActivity("购物车")

        }
        requireView().findViewById<LinearLayout>(R.id.layout_guide).setClickListener(100) {

            if (showShareDialog()) {
                return@setClickListener
            }
            // The buy button follows the activity state. groupon_team_type 1 opens the code
            // dialog, and all others open the parameter dialog.
            requireView().findViewById<TextView>(R.id.tv_buy).isEnabled = when (viewmodel.spikeState.value) {
                // Before start (state 1), buy is enabled only for `groupon_team_type` 1. State 3
                // (ended) disables it, and state 2 or a null state enables it.
                1 -> viewmodel.goodsDetailBean.value?.groupon_team_type == 1
                3 -> false
                else -> true
            }
            // A missing detail counts as type 0 and opens the parameter dialog.
            if ((viewmodel.goodsDetailBean.value?.groupon_team_type ?: 0) == 1) {
                showDialog()
            } else {
                ParmCheckDialog().show(childFragmentManager)
            }


        }
        requireView().findViewById<View>(R.id.service_click).setClickListener(100) {
            // The dialog gets the full `serviceData`, while the row under it shows at most three
            // entries.
            ServiceDialog().apply { list = serviceData }.show(childFragmentManager)
        }
        requireView().findViewById<TextView>(R.id.tv_car).setClickListener(500) {
            if (showShareDialog()) {
                return@setClickListener
            }
            // Does nothing until the detail has loaded. `isAddCar` makes the parameter dialog add
            // to the cart instead of buying.
            viewmodel.goodsDetailBean.value?.let {
                ParmCheckDialog().apply {
                    isAddCar = true


                }.show(
                    childFragmentManager
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_buy).setClickListener(500) {
            if (showShareDialog()) {
                return@setClickListener
            }
            // Ignored until the detail has loaded. Team type 1 opens the code dialog; every other
            // type opens the parameter dialog.
            viewmodel.goodsDetailBean.value?.let {
                if (it.groupon_team_type == 1) {
                    showDialog()
                } else {
                    ParmCheckDialog().show(childFragmentManager)
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layou_like).setClickListener(500) {
            if (showShareDialog()) {
                return@setClickListener
            }
            // The toggle goes through the view model. The `isLike` observer below updates the
            // check icon with the result.
            viewmodel.clickLike(goodsId.toString())
        }
        viewmodel.isLike.observeCatch(this) {
            requireView().findViewById<CheckImageView>(R.id.check_view).isChecked = it
        }
        requireView().findViewById<LinearLayout>(R.id.layout_youhui).setClickListener(100) {
            // The dialog list is cleared before the full `coupons` list is added, so the coupons
            // are not duplicated.
            viewmodel.goodsDetailBean.value?.let { bean ->
                CouponDialog().apply {
                    list.clear()
                    list.addAll(
                        bean.coupons
                    )
                }.show(childFragmentManager)
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_kefu).setClickListener {
            startDialogActivity("客服")
        }
    }

    /**
     * Does nothing while no detail is loaded.
     */
    private fun showDialog() {
        viewmodel.goodsDetailBean.value?.let {
            CodeDialog(it).show(
                childFragmentManager
            )
        }
    }

    var isShowYabTop = false

    val serviceAdapter = ServiceAdapter()
    /**
     * Keeps the full service list for the service dialog; the observer refills it on each detail
     * update.
     */
    var serviceData: ArrayList<ServiceBean> = ArrayList()

    /**
     * With null or no coupons the coupon row is hidden. Otherwise the vertical list gets the first
     * coupon and the horizontal list up to three, e.g. 5 coupons give 1 and 3.
     */
    private fun initJuan(coupons: List<CouponBean>?) {

        if (coupons.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layout_youhui).visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(R.id.layout_youhui).visibility = View.VISIBLE
        // Indexing the first coupon is within range here, because the empty case has already
        // returned.
        couponAdapter2.setNewInstance(coupons.subList(0, 1))
        if ((coupons.size ?: 0) > 3) {
            couponAdapter3.setNewInstance(coupons.subList(0, 3))
        } else {
            couponAdapter3.setNewInstance(coupons)
        }
    }

    var grouAdapter = GroupItemAdapter()
    val couponAdapter2 = CouponAdapter2()
    val couponAdapter3 = CouponAdapter3()
    private val evaluationAdapter by lazy { EvaluationAdapter(childFragmentManager) }


    override fun initRecyclerView() {
        // The single coupon is shown in a vertical list, and the coupon preview in a horizontal
        // one.
        requireView().findViewById<RecyclerView>(R.id.rv_juan).apply {
            adapter = couponAdapter2
            layoutManager = LinearLayoutManager(mContext)


        }
        requireView().findViewById<RecyclerView>(R.id.rv_juan1).apply {
            adapter = couponAdapter3
            layoutManager = LinearLayoutManager(mContext).apply { orientation = RecyclerView.HORIZONTAL }


        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = evaluationAdapter
            layoutManager = LinearLayoutManager(mContext)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_service).apply {
            adapter = serviceAdapter
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_group).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = grouAdapter
        }
        // A child click in a group row opens the parameter dialog with that group's `groupon_id`.
        grouAdapter.setOnItemChildClickListener { _, _, i ->
            ParmCheckDialog().apply { group_id = grouAdapter.getItem(i).groupon_id }.show(childFragmentManager)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_group).setClickListener(500) {
            GroupItemDialog().show(childFragmentManager)

        }
        // Main render path. It runs for each new detail value, so every branch must set the views
        // that differ between activity types.
        viewmodel.goodsDetailBean.observeCatch(this) { bean ->
            requireView().findViewById<AntWebView>(R.id.mWebView).loadWebContent(bean.content)
            requireView().findViewById<LinearLayout>(R.id.layout_guide).setVisibleGone(bean.sku.isNullOrEmpty())
            requireView().findViewById<TextView>(R.id.tv_goods_title).text = bean.title
            requireView().findViewById<TextView>(R.id.tv_goods_des).text = bean.subtitle
            // Group-buy products show `groupon_price` and the rest show `price`. `setPrice` picks
            // the label from the same detail.
            if (bean.activity_type == "groupon") {
                this.setPrice(bean.groupon_price)
            } else {
                this.setPrice(bean.price)
            }
            // Score products never show coupons, whatever the detail contains.
            when (shopTyp) {
                "score" -> {
                    initJuan(null)
                }

                else -> {
                    initJuan(bean.coupons)
                }
            }
            requireView().findViewById<TextView>(R.id.tv_old_price).text = "原价${bean.original_price}"
            // The sales caption follows `activity_type`: exchanged for "score", grouped for
            // "groupon", and plain sales for any other value.
            requireView().findViewById<TextView>(R.id.tv_num).text = when (bean.activity_type) {
                "score" -> {
                    "已兑换${bean.sales}件"
                }

                "groupon" -> {
                    "已拼${bean.sales}件"
                }

                else -> {
                    "销量${bean.sales}件"
                }
            }

            // After new images the counter is reset to the first page, because `onPageSelected`
            // only fires on a page change.
            bannerManager.setNewInstance(bean.images)
            requireView().findViewById<TextView>(R.id.tv_banner_position).text = "1/${bannerManager.mAdapter!!.realCount}"

            val service = bean.service
            // The divider is hidden only when both the services and the sku are null or empty.
            requireView().findViewById<View>(R.id.view_line_3).visibility = if (service.isNullOrEmpty() && bean.sku.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (service.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.layout_fuwu).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_fuwu).visibility = View.VISIBLE
                serviceData.clear()
                serviceData.addAll(service)
                // Four or more services show the first three, and fewer show all of them, e.g. 5
                // show 3 and 3 show 3.
                if ((service.size) >= 4) {
                    serviceAdapter.setNewInstance(service.subList(0, 3))
                } else {
                    serviceAdapter.setNewInstance(service)
                }

            }
            // Seckill and channel hide the coupons and cart and run the countdown. Groupon also
            // runs it and fills the group list. Other types start no timer.
            when (bean.activity_type) {
                "seckill", "channel" -> {
                    setBtnText(bean.activity_type)
                    initJuan(null)
                    requireView().findViewById<ConstraintLayout>(R.id.layout_skip).visibility = View.VISIBLE
                    startTime(bean.activity)
                    logcat("sales-- ${bean.sales}  stock--> ${bean.stock}")
                    requireView().findViewById<TextView>(R.id.tv_car).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.layout_skip).visibility = View.VISIBLE
                }

                "groupon" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.layout_skip).visibility = View.VISIBLE
                    // Visibility of the cart button follows `is_alone == 0`, and only when the
                    // activity and its rules are both present.
                    requireView().findViewById<TextView>(R.id.tv_car)
                        .setVisibleGone(bean.activity != null && bean.activity!!.rules != null && bean.activity!!.rules!!.is_alone == 0)
                    // Team type 1 gets a single "拼团赚钱" label. Otherwise the two buttons show two
                    // lines each: the cart button has `price` with 单独购买, and buy has
                    // `groupon_price` with 我要开团.
                    if (bean.groupon_team_type == 1) {
                        requireView().findViewById<TextView>(R.id.tv_buy).apply {
                            isEnabled
                            SpanUtils.with(this).append("拼团赚钱").setFontSize(14, true).create()
                        }
                    } else {
                        SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_car)).append("¥${bean.price}\n")
                            .append("单独购买").setFontSize(10, true).create()
                        SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_buy)).append("¥${bean.groupon_price}\n")
                            .append("我要开团").setFontSize(10, true).create()

                    }
                    startTime(bean.activity)


                    val grouplist = bean.grouplist
                    val isEmpty = grouplist.isNullOrEmpty()
                    requireView().findViewById<LinearLayout>(R.id.layout_group).setVisibleGone(isEmpty)

                    if (!isEmpty) {
                        // The count sums `current_num` over every group, not just the two listed,
                        // e.g. groups of 2, 3 and 1 show "6人在拼团".
                        val sumOf = grouplist?.sumOf { it.current_num } ?: 0
                        requireView().findViewById<TextView>(R.id.tv_roup_num).text = "${sumOf}人在拼团"
                        if ((grouplist?.size ?: 0) > 2) {
                            grouAdapter.setNewInstance(grouplist?.subList(0, 2))
                        } else {
                            grouAdapter.setNewInstance(grouplist)
                        }
                    }
                }
            }
        }
        // A chosen sku overrides the spec text and the price shown. The label still comes from the
        // detail's `activity_type`.
        viewmodel.itemPrice.observeCatch(this) {
            requireView().findViewById<TextView>(R.id.tv_guige).text = it.goods_sku_text
            setPrice(it.price)
        }
    }

    /**
     * The label depends on `goodsDetailBean`: seckill gives 秒杀价, groupon and channel give 团购价, and
     * anything else, including a null detail, gives 销售价.
     */
    private fun setPrice(price: String) {
        when (viewmodel.goodsDetailBean.value?.activity_type) {
            "seckill" -> SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_price)).append("秒杀价¥")
                .setFontSize(13, true).append(price).create()

            "groupon", "channel" -> SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_price)).append("团购价¥")
                .setFontSize(13, true).append(price).create()

            else -> SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_price)).append("销售价¥")
                .setFontSize(13, true).append(price).create()
        }

    }

    /**
     * Only "channel" and "seckill" change the buy text; any other type leaves the current text as
     * it is.
     */
    private fun setBtnText(type: String?) {
        when (type) {
            "channel" -> requireView().findViewById<TextView>(R.id.tv_buy).text = "立即购买"
            "seckill" -> requireView().findViewById<TextView>(R.id.tv_buy).text = "立即秒杀"
        }
    }

    /**
     * Because `onStop` cancels the job, the countdown is restarted here. It is recomputed from the
     * current clock, so it does not resume a stale count.
     */
    override fun onResume() {
        super.onResume()
        viewmodel.goodsDetailBean.value?.let {
            if (it.activity_type == "seckill" || it.activity_type == "groupon" || it.activity_type == "channel") {
                startTime(it.activity)

            }
        }

    }

    override fun onStop() {
        super.onStop()
        job?.cancel()
    }

    /**
     * Sets `spikeState` to 3, which the guide handler reads to keep buy disabled. It also greys
     * the countdown bar.
     */
    fun endSpike() {
        viewmodel.spikeState.value = 3
        requireView().findViewById<ConstraintLayout>(R.id.layout_skip).setBackgroundColor(
            getResColor(R.color.color_hind_999)
        )
        requireView().findViewById<TextView>(R.id.tv_time).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.tv_buy).isEnabled = false
        requireView().findViewById<TextView>(R.id.tv_buy).text = "已结束"
        requireView().findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_time).text = "已结束"
        setTime(0, 2)

    }

    /**
     * Compares the clock in whole seconds with `starttime` and `endtime`. Before start it counts
     * down, then hands over to `startGoNow`. After end it calls `endSpike`. In between, including
     * exactly at either boundary, it runs the end countdown. At `timestamp == endtime`, `sec` is 0
     * and `endSpike` fires on the first callback.
     */
    private fun startTime(activityBean: ActivityBean?) {
        if (activityBean == null) {
            return
        }
        val timestamp = System.currentTimeMillis() / 1000
        if (timestamp < activityBean.starttime) {
            viewmodel.spikeState.value = 1
            // 活动未开始
            val sec = activityBean.starttime - timestamp
            requireView().findViewById<TextView>(R.id.tv_buy).apply {
                // While not started, buy is enabled only for team type 1, matching the guide
                // handler's rule for state 1.
                isEnabled = viewmodel.goodsDetailBean.value?.groupon_team_type == 1
                setText("暂未开始")
            }
            // E.g. a start 90 seconds away ticks from 90 down to 1, and the 0 tick calls
            // `startGoNow`, which cancels this job and starts the end countdown.
            timeStart(sec) {
                if (it > 0) {
                    setTime(it, 0)
                    setTime(it, 0)
                } else {
                    startGoNow(activityBean)
                }
            }
        } else if (timestamp > activityBean.endtime) {
            // 活动结束
            endSpike()

        } else {
            // 距结束
            startGoNow(activityBean)
        }
    }

    /**
     * State 0 uses the "until start" label, and any other state uses the running label. Types
     * other than seckill, channel and groupon get empty text.
     */
    private fun setTime(it: Long, state: Int) {
        requireView().findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_time).text = when (viewmodel.goodsDetailBean.value?.activity_type) {
            "seckill" -> when (state) {
                0 -> "距离开始\n" + TimeUtils2.getTimeString(it)
                else -> "立即秒杀\n" + TimeUtils2.getTimeString(it)
            }

            "channel", "groupon" -> when (state) {
                0 -> "距离开始\n" + TimeUtils2.getTimeString(it)
                else -> "拼团赚钱\n" + TimeUtils2.getTimeString(it)
            }

            else -> ""
        }
    }

    /**
     * Sets state 2 and counts down the seconds left until `endtime`. It relabels and enables buy,
     * and calls `endSpike` when the count reaches 0.
     */
    private fun startGoNow(activityBean: ActivityBean) {
        viewmodel.spikeState.value = 2
        val timestamp = System.currentTimeMillis() / 1000

        val sec = activityBean.endtime - timestamp
        setBtnText(activityBean.type)
        requireView().findViewById<TextView>(R.id.tv_buy).isEnabled = true
        timeStart(sec) {
            if (it > 0) {
                setTime(it, 1)

            } else {
                endSpike()
            }

        }
    }

    /**
     * Calls back at once with `time`, then about once a second with each lower value down to 0,
     * e.g. 3 gives 3, 2, 1, 0. A value of 0 or less gives one immediate call only.
     */
    private fun timeStart(time: Long, call: ((Long) -> Unit)?) {
        job?.cancel()
        job = launchCatch {
            var sec2 = time
            call?.invoke(sec2)
            while (sec2 > 0) {
                delay(1000)
                sec2--
                call?.invoke(sec2)
            }
        }
    }

    /**
     * Plain accessor pair for `currentFragment`; nothing else in this class reads it.
     */
    fun getCurrentFragment(): BaseFragment? = currentFragment
    fun setCurrentFragment(currentFragment: BaseFragment?) {
        this.currentFragment = currentFragment
    }

    private fun changeFragment(position: Int) {
    }

    /**
     * Returns true only when `AppChannel.isPlat()` is true, after showing the code dialog for this
     * product. Callers then stop their own action.
     */
    private fun showShareDialog(): Boolean {
        if (AppChannel.isPlat()) {
            ShareWxCodeDialog("goods_detail", goodsId.toString()).show(childFragmentManager)
            return true
        }
        return false
    }

}
