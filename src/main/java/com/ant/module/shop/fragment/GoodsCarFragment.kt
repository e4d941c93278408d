/*
 * Shows the logged-in user's cart and lets them select items for checkout or, in edit mode, delete
 * them. The view model's carList feeds the adapter. Its checkList drives the select-all box, the
 * count in that box's label and the summed price. The bottom button starts checkout or deletes,
 * depending on isEditState, which the edit button toggles.
 */
package com.ant.module.shop.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.user.UserHelper
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.order.activity.ConfirmOrderActivity
import com.ant.module.shop.adapter.GoodsCarAdapter
import com.ant.module.shop.viewmodel.GoodsCarViewModel
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setTitle
import com.ant.views.CheckBoxView
import com.ant.views.setDefaultEmptyView
import java.math.BigDecimal

class GoodsCarFragment : BaseFragment() {

    val viewModel: GoodsCarViewModel by lazy { getViewModel(GoodsCarViewModel::class.java) }

    private val carAdapter: GoodsCarAdapter by lazy { GoodsCarAdapter(viewModel) }

    /**
     * When true, the bottom button deletes the checked items instead of starting checkout, and the
     * price label is hidden.
     */
    var isEditState = false

    override fun getMainContentViewId(): Int {
        return R.layout.activity_goods_car
    }

    /**
     * The cart is reloaded each time the fragment resumes, but only for a logged-in user.
     */
    override fun onResume() {
        super.onResume()
        if (UserHelper.isLogin())
            viewModel.getCarsList()
    }

    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Inside MainActivity the toolbar only gets a title and its back button is hidden. In any
        // other host it is bound to that activity.
        if (mActivity is MainActivity) {
            requireView().findViewById<FrameLayout>(R.id.toolBar).setTitle("购物车",true)
            requireView().findViewById<FrameLayout>(R.id.toolBar).findViewById<FrameLayout>(R.id.iv_back).visibility = View.GONE
        }else{
            requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(mActivity,"购物车")
        }

        viewModel.carList.observeCatch(this){
            carAdapter.setNewInstance(it)
            requireView().findViewById<TextView>(R.id.tv_total).text = "共${it.size}件商品"
        }

        requireView().findViewById<TextView>(R.id.tv_next).setClickListener {
            if (isEditState){
                // After the delete request, the checked rows are removed from the adapter at once.
                // Setting checkList to null makes its observer reset select-all and show a zero
                // price.
                viewModel.deletaCar()
                viewModel.checkList.value?.let {
                    for (item in it)carAdapter.remove(item)
                }
                viewModel.checkList.value = null
                requireView().findViewById<TextView>(R.id.tv_total).text = "共${carAdapter.data.size}件商品"
            }else{
                viewModel.checkList.value?.let {
                    // A null or empty selection does nothing, so checkout opens only with at least
                    // one item, passed with the "cart" tag.
                    if (it.isEmpty()){
                        return@let
                    }
                    ConfirmOrderActivity.startNewActivity(mActivity,it,"cart")
                }

            }
        }

        requireView().findViewById<TextView>(R.id.tv_edit).setClickListener(300) {
            isEditState = !isEditState
            if (isEditState){
                requireView().findViewById<TextView>(R.id.tv_edit).text = "完成"
                requireView().findViewById<TextView>(R.id.tv_next).text = "删除"
                requireView().findViewById<TextView>(R.id.tv_total_price).visibility = View.INVISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
                requireView().findViewById<TextView>(R.id.tv_next).text = "结算"
                requireView().findViewById<TextView>(R.id.tv_total_price).visibility = View.VISIBLE
            }
        }

        requireView().findViewById<CheckBoxView>(R.id.cb_check).setClickListener(100) {
            // The box flips its own state, copies it onto every loaded item and redraws the list.
            // It then asks the view model to react to the changed checks.
            requireView().findViewById<CheckBoxView>(R.id.cb_check).setCheck(!requireView().findViewById<CheckBoxView>(R.id.cb_check).isCheck())
            for (item in carAdapter.data){
                item.isCheck = requireView().findViewById<CheckBoxView>(R.id.cb_check).isCheck()
            }
            carAdapter.notifyDataSetChanged()
            viewModel.itemCheckChange()
        }

        viewModel.checkList.observeCatch(this){
            // No selection, whether null after a delete or empty, unchecks select-all and shows a
            // zero price.
            if (it.isNullOrEmpty()){
                requireView().findViewById<CheckBoxView>(R.id.cb_check).setCheck(false)
                requireView().findViewById<CheckBoxView>(R.id.cb_check).textView.text = "全选"
                requireView().findViewById<TextView>(R.id.tv_total_price).text = "¥0.00"
            }else{
                // select-all is checked only when every cart item is checked
                requireView().findViewById<CheckBoxView>(R.id.cb_check).setCheck(it.size == viewModel.carList.value?.size)
                requireView().findViewById<CheckBoxView>(R.id.cb_check).textView.text = "全选(${it.size})"
                // Each checked line adds its SKU price, or the goods price when no SKU price is
                // set, times goods_num. For example, prices of 10 and 5 with quantities 2 and 1
                // give 25.
                var totalPrice = BigDecimal(0)
                for (item in it){
                    totalPrice = totalPrice.add(BigDecimal(item.sku_price?.price ?:item.goods.price).multiply(BigDecimal(item.goods_num)))
                }
                requireView().findViewById<TextView>(R.id.tv_total_price).text = "¥${totalPrice}"
            }

        }

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The adapter gets a cart-specific empty-view image and text, shown when no items are
        // loaded.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = carAdapter
            layoutManager = LinearLayoutManager(mContext)
            carAdapter.setDefaultEmptyView(R.mipmap.ic_em_gouwu,"购物车空空哦")
        }
    }


}
