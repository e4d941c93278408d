/*
 * Bottom-sheet order dialog where the user picks a spec and a quantity, then buys or adds the item
 * to the cart, all through ShopDetailViewModel. One observer fills price, image, title, stock and
 * the SKU list from the goods detail, and a second overwrites image, price and stock when a
 * sub-spec price arrives. The quantity is kept in viewModel.checkNum rather than in the dialog.
 * Set isAddCar and group_id before showing, because the observers read them when data arrives and
 * the confirm button reads them when tapped. The dialog closes only when the view model call
 * returns true.
 */
package com.ant.module.shop.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.adapter.ItemCeckAdapter
import com.ant.module.shop.viewmodel.ShopDetailViewModel
import com.ant.utils.checkLogin
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone
import com.ant.utils.toastMessage

/*
* 商城下单提示弹窗
* */
class ParmCheckDialog : BaseDialog() {

    /**
     * Resolved through mActivity rather than the dialog, on first access.
     */
    val viewModel by lazy {
        mActivity.getViewModel(ShopDetailViewModel::class.java)
    }
    var group_id = 0
    var isAddCar = false
    val checkAdapter by lazy {
        ItemCeckAdapter(viewModel)
    }

    override fun initComponents(savedInstanceState: Bundle?) {

        //活动sku
        viewModel.goodsDetailBean.observeCatch(this) {
            // A groupon item opened in cart mode shows the normal price, since that path buys it
            // alone.
            if (viewModel.shopType == "groupon" && !isAddCar) { //如果是拼团
                view!!.findViewById<TextView>(R.id.tv_current_price).text =
                    "¥${it.groupon_price}"
            } else {
                view!!.findViewById<TextView>(R.id.tv_current_price).text = "¥${it.price}"
            }
            logcat("msg--->${it.image}")
            view!!.findViewById<ImageView>(R.id.iv_pic).loadImage(it.image)
            view!!.findViewById<TextView>(R.id.tv_goods_title).text = it.title
            view!!.findViewById<TextView>(R.id.tv_num).text = "库存${it.stock}件"
            // With a null or empty sku list, the list and its divider are hidden, but the adapter
            // is still handed that value.
            view!!.findViewById<RecyclerView>(R.id.recycler_view).setVisibleGone(it.sku.isNullOrEmpty())
            view!!.findViewById<View>(R.id.view_line2).setVisibleGone(it.sku.isNullOrEmpty())
            checkAdapter.setNewInstance(it.sku)
        }
        //副规格
        viewModel.itemPrice.observeCatch(this) {
            logcat("msg--222->${it.image}")
            // An empty sub-spec image falls back to the main goods image, or to "" if no detail
            // has loaded yet.
            view!!.findViewById<ImageView>(R.id.iv_pic).loadImage(if (it.image.isNullOrEmpty())
                viewModel.goodsDetailBean.value?.image ?: "" else it.image
            )
            if (viewModel.shopType == "groupon" && !isAddCar) { //如果是拼团
                view!!.findViewById<TextView>(R.id.tv_current_price).text =
                    "¥${it.item_goods_sku_price?.price ?: it.price}"
            } else {
                view!!.findViewById<TextView>(R.id.tv_current_price).text = "¥${it.price}"
            }
            view!!.findViewById<TextView>(R.id.tv_num).text = "库存${it.stock}件"
        }
        // The count starts from the view model's value, so a reopened dialog keeps the earlier
        // quantity.
        view!!.findViewById<TextView>(R.id.tv_check_num).text = viewModel.checkNum.toString()
        view!!.findViewById<ImageView>(R.id.iv_delete).setClickListener(0) {
            // The quantity never drops below 1.
            if (viewModel.checkNum <= 1) return@setClickListener
            viewModel.checkNum--
            view!!.findViewById<TextView>(R.id.tv_check_num).text =
                viewModel.checkNum.toString()
        }
        view!!.findViewById<ImageView>(R.id.iv_add).setClickListener(0) {
            val rules = viewModel.goodsDetailBean.value?.activity?.rules
            // An activity limit caps the quantity: with limit_buy 3 and checkNum 3, a tap shows
            // the toast and the count stays 3. Without rules there is no upper bound.
            if (rules != null && rules.limit_buy <= viewModel.checkNum) {
                toastMessage("本次活动最多购买${rules.limit_buy}件")
                return@setClickListener
            }
            viewModel.checkNum++
            view!!.findViewById<TextView>(R.id.tv_check_num).text =
                viewModel.checkNum.toString()
        }
        view!!.findViewById<TextView>(R.id.tv_by).setClickListener {
            mActivity.checkLogin {
                //活动未开始或已结束时只提示
                when (viewModel.spikeState.value) {
                    1 -> {
                        toastMessage("活动暂未开始")
                        return@checkLogin
                    }

                    3 -> {
                        toastMessage("活动已结束")
                        return@checkLogin
                    }
                }
                if (isAddCar) {//如果加入购物车
                    // In cart mode a groupon item is not added to the cart but bought alone, with
                    // group id 0.
                    if (viewModel.shopType == "groupon") { //如果是拼团则单独购买
                        if (viewModel.buyNow(mActivity, "alone", 0)) {
                            dismiss()
                        }
                    } else {
                        if (viewModel.addCar()) {
                            dismiss()
                        }
                    }
                } else {
                    // isAddCar is false here, so only shopType decides: groupon items go in with
                    // group_id (default 0), others are bought alone.
                    if (viewModel.buyNow(
                            mActivity, if (viewModel.shopType == "groupon" && !isAddCar)
                                "groupon" else "alone", group_id
                        )
                    ) {
                        dismiss()
                    }
                }

            }
        }
    }

    override fun initData() {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val rvContent = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Attaches the lazily built checkAdapter, which works from the same view model.
        rvContent.adapter = checkAdapter
        rvContent.layoutManager = LinearLayoutManager(mContext)
    }

    override fun getMainContentViewId(): Int {
        // Sets bottom placement as a side effect before returning the layout.
        setShowBottom(true)
        return R.layout.dialog_parm_check
    }
}
