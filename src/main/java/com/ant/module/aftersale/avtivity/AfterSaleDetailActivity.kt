/*
 * Shows one after-sale record in a fragment. initData fetches the record by the id from the host
 * activity's intent, stores it in dataBean and fills the views through setData. setData rebuilds
 * the bottom button row from the record's btns list, and each button passes its key to itemClick.
 * itemClick either cancels and then reloads through initData, or deletes and closes the host
 * activity. initComponents wires the toolbar and the two rows that open dialog screens.
 */
package com.ant.module.aftersale.avtivity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.getShoppingService
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.aftersale.bean.AfterSaleDetailBean
import com.ant.module.aftersale.viewmoel.AfterModel
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.order.OrderHelper
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.copyString
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext

class AfterSaleDetailActivity: BaseFragment() {


    /**
     * Read once, on first use; a missing extra becomes an empty string, and that string is still
     * sent to the detail request.
     */
    val orderId : String  by lazy {
        getMActivity().intent.getStringExtra("ordertId") ?: ""
    }

    /**
     * Holds the last loaded record; it is set only when the response carries non-null data.
     */
    var dataBean: AfterSaleDetailBean ? =null

    val viewModel: AfterModel by lazy {
        getViewModel(
            this,
            AfterModel::class.java
        )
    }

    override fun initData() {
        launchCatch {
            val gat =
                HttpManager.getShoppingService().getAftetDetail(orderId)
            // Null data leaves both dataBean and the views as they were.
            gat.data()?.let {
                dataBean =it
                setData(it)
            }
        }
    }


    private fun setData(item: AfterSaleDetailBean) {
        requireView().findViewById<TextView>(R.id.tv_order_state).text = item.aftersale_status_desc
        logcat(
            "msg---> " + item.goods_image
        )
        rootView?.findViewById<ImageView>(com.torbetia.abzai.R.id.iv_pic)?.loadImage(item.goods_image)
        requireView().findViewById<TextView>(R.id.tv_name).text = item.goods_title
        val name = item.goods_sku_text ?: ""
        // For example, goods_num 2 and sku "Red" give "数量: x2;Red"; a null sku leaves the text
        // ending in ";".
        requireView().findViewById<TextView>(R.id.tv_style).setText("数量: x${item.goods_num};${name}" )
        requireView().findViewById<TextView>(R.id.tv_price).setText("¥${item.goods_price}")
        requireView().findViewById<TextView>(R.id.tv_order_id).setText(
            "服务编号: ${item.aftersale_sn}"+"\n"  +
                "申请时间: ${TimeUtils2.timeFormat(item.createtime,"yyyy-MM-dd HH:mm:ss")}"+"\n"  +
                "收货类型: ${item.type_text}"
        )
        requireView().findViewById<TextView>(R.id.tv_copy).setClickListener {
            mActivity.copyString(item.aftersale_sn,"orderId")
        }
        // Clearing first stops buttons from piling up when initData runs again after a cancel.
        requireView().findViewById<LinearLayout>(R.id.layout_button_bottom).removeAllViews()
        item.btns?.forEach { content ->
            val str = OrderHelper.getBtnString(content,true)
            // Keys for which OrderHelper.getBtnString returns null get no button.
            if (null != str){
                val layout = requireView().findViewById<LinearLayout>(R.id.layout_button_bottom)
                val newTexView = OrderHelper.getNewTexView(mContext,str)
                newTexView.setClickListener {
                    itemClick(item, content)
                }
                layout.addView(newTexView)
            }
        }
    }

    fun itemClick(item: AfterSaleDetailBean, key: String?)  {
        // Only the "cancel" and "delete" keys act; any other key does nothing.
        when(key){
            "cancel"->{
                GlobalScope.launchCatch {
                    viewModel.cancelOrder(item.id.toString())?.let {
                        // Switches to the main thread before reloading, because setData updates
                        // views.
                        withContext(Dispatchers.Main){
                        initData()
                            logcat("结果返回----》$it")
                    } }
                }

            }
            "delete"->{
                viewModel.deleteOrder(item.id.toString())
                // The host activity is closed right after the delete call is issued.
                getMActivity().finish()
            }

        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(getMActivity(), "售后详情",AppConfig.isPhone())
        requireView().findViewById<LinearLayout>(R.id.layout_kefu).setClickListener {
            getMActivity().startDialogActivity("客服")

        }
         requireView().findViewById<LinearLayout>(R.id.view_click).setClickListener {
             startDialogActivity("进度详情") {
                 // Passes the same id under the same "ordertId" key, so the progress screen can
                 // look up this record.
                 it.putExtra("ordertId", this@AfterSaleDetailActivity.orderId)
             }

         }
    }
    override fun getMainContentViewId(): Int {
        return R.layout.activity_after_sale_detail
    }

}
