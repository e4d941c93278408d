/*
 * Shows one coupon's details and the goods it applies to, using the id, user coupon id and type
 * extras from the host activity's intent. initData starts two independent coroutines: one fills
 * the text views and the action button, the other fills shopListAdapter, which initRecyclerView
 * attaches to the list. Type 0 offers claiming through settext and getCoupon; any other type shows
 * the user's coupon status.
 */
package com.ant.module.shop.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.getShoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.http.pageData
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.adapter.GoodsListAdapter
import com.ant.module.shop.bean.CopuonDetaiBean
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.setItemDataClickListener
import com.ant.demo.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CouponDetailFragment : BaseFragment() {
    /**
     * A missing extra gives 0, which selects the claim flow in initData.
     */
    val type by lazy { mActivity.intent.getIntExtra("type", 0) }

    override fun getMainContentViewId(): Int {
        return R.layout.fragmeng_coupon_detail
    }


    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar).bindActivity(this, "优惠券详情")

    }


    override fun initData() {
        // A missing id becomes an empty string and is still sent to both requests.
        val id = mActivity.intent.getStringExtra("id") ?: ""
        launchCatch {
            val data = HttpManager.getShoppingService().loadCouponDetail(
                id, mActivity.intent.getStringExtra("user_coupons_id") ?: ""
            ).data {
                // Handler given to data; it shows the response message as a toast.
                toastMessage(it.msg)
            }

            // Runs only when data yields a non-null coupon; otherwise the views keep their layout
            // contents.
            data?.run {
                requireView().findViewById<TextView>(R.id.tv_name).let {
                    it.text = "${amount}元优惠券"

                }
                requireView().findViewById<TextView>(R.id.tv_des).let {
                    it.text = "满${enough}元可用"

                }
                requireView().findViewById<TextView>(R.id.tv_des_detail).let {
                    it.text = name

                }
                requireView().findViewById<TextView>(R.id.tv_time).let {
                    it.text = "有效期" + TimeUtils2.timeFormat(usetime.start, "yyyy-MM-dd") + " 至 " + TimeUtils2.timeFormat(
                        usetime.end, "yyyy-MM-dd"
                    )
                }
                // Qualified so it reads the fragment's type, not a member of the bean that run
                // made the receiver.
                if (this@CouponDetailFragment.type == 0) {
                    settext(this)


                } else {
                    requireView().findViewById<TextView>(R.id.tv_click).let {
                        // Only status_code no_use enables the button with the use label; any other
                        // status shows status_name on a disabled button.
                        it.text = if (status_code == "no_use") "立即使用" else status_name
                        it.isEnabled = status_code == "no_use"
                        it.setClickListener {
                            startDialogActivity("商城")
                        }
                    }


                }
            }


        }
        // Independent of the detail request, so the list may fill before or after the coupon
        // views.
        launchCatch {
            val payBean = HttpManager.getShoppingService().couponsGoods(id).pageData()
            payBean.data?.let {
                it.data?.let { list ->
                    shopListAdapter.setNewInstance(list)
                }

            }
        }
    }


    @SuppressLint("SetTextI18n")
    internal fun settext(item: CopuonDetaiBean) {
        // usetime.end is in seconds
        val ava = item.usetime.end * 1000 > System.currentTimeMillis()
        if (item.stock > 0 && ava) {
            requireView().findViewById<TextView>(R.id.tv_click).let {
                it.text = "立即领取"
                it.isEnabled = true
                it.setClickListener {
                    getCoupon(item)
                }
            }

        } else {
            requireView().findViewById<TextView>(R.id.tv_click).let {
                it.isEnabled = false
                // Expiry takes precedence: with no time left the label is expired whatever the
                // stock; with time left but no stock it reads claimed.
                if (ava) {
                    it.text = "已领取"
                } else {
                    it.text = "已过期"
                }
            }

        }


    }

    fun getCoupon(item: CopuonDetaiBean) {
        launchCatch {
            // The error toast is posted on the main dispatcher; the let branch runs only for a
            // non-null success result.
            HttpManager.getShoppingService().getCupon(item.id).data { e ->
                launchCatch(Dispatchers.Main) {
                    mActivity.toastMessage(e.msg ?: "领取失败")
                }
            }?.let {
                withContext(Dispatchers.Main) {
                    mActivity.toastMessage("领取成功")
                    // The button stays enabled from settext; only its label and click action
                    // change.
                    requireView().findViewById<TextView>(R.id.tv_click).let {
                        it.text = "立即使用"
                        it.setClickListener {
                            startDialogActivity("商城")
                        }
                    }
                }
            }

        }
    }


    /**
     * Created with the fragment, so it exists before initRecyclerView attaches it; a clicked item
     * opens its detail page by id.
     */
    private val shopListAdapter = GoodsListAdapter().apply {
        setItemDataClickListener {
            ShopDetailActivity.start(mActivity, it.id)

        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(mActivity)
            it.adapter = shopListAdapter
        }
    }


}
