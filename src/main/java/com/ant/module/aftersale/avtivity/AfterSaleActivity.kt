/*
 * Lets the user file an after-sale request for one order item. The item arrives as JSON in the
 * json intent extra and is listed through orderListAdapter. LogisticViewModel supplies the type
 * list for typeAdapter and holds the chosen question, which is shown in tv_question and picked
 * through QuestionDialog. Tapping tv_ok runs aftersale, which checks the type, reason, phone and
 * item, then posts them to the shopping service; on success it opens the detail screen and
 * finishes with RESULT_OK.
 */
package com.ant.module.aftersale.avtivity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.IpadBaseActivity
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.aftersale.adapter.AfterTypeAdapter
import com.ant.module.aftersale.viewmodel.LogisticViewModel
import com.ant.module.dialog.QuestionDialog
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.order.adapter.OrderItemAdapter
import com.ant.module.order.bean.ItemBean
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.baseAdapter.setItemClickListener
import com.ant.views.getInputText
import com.google.gson.Gson
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_after_sale.*

class AfterSaleActivity : IpadBaseActivity() {
    val orderListAdapter = OrderItemAdapter()
    val typeAdapter = AfterTypeAdapter()
    val viewmodel by lazy { getViewModel(this, LogisticViewModel::class.java) }
    override fun getMainContentViewId() = R.layout.activity_after_sale
    override fun initData() {
        // Both observers are registered before getData, so the first results loaded reach the
        // views.
        viewmodel.afterSaleBean.observeCatch(this) {
            typeAdapter.setNewInstance(it.typelist)
        }
        viewmodel.itemQuestion.observeCatch(this) {
            tv_question.text = it?.name
        }
        viewmodel.getData()
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(this, "申请售后")
        val data = intent.getStringExtra("json")
        // Without the extra the list stays empty, and aftersale later stops with the load-failure
        // toast.
        if (data != null) {
            val itemBean = Gson().fromJson(data, ItemBean::class.java)
            orderListAdapter.addData(itemBean)
        }
        layout_check.setClickListener {
            val dialog = QuestionDialog()
            dialog.show(supportFragmentManager)
        }
        tv_ok.setClickListener {
            aftersale()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recycler_view.adapter = orderListAdapter
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        rv_type.adapter = typeAdapter
        rv_type.layoutManager = LinearLayoutManager(mContext)
        // The tapped position goes to the adapter's notifyDataSetChanged overload, and aftersale
        // later reads the choice through checkItemOrNull.
        typeAdapter.setItemClickListener { position ->
            typeAdapter.notifyDataSetChanged(position)
        }
    }

    fun aftersale() {
        val map = HashMap<String, Any>()
        // Each check returns early with a toast, so no request is sent until type, reason, phone
        // and item are all present. A missing reason reuses the type prompt.
        val itemType = typeAdapter.checkItemOrNull ?: return toastMessage(this, "请选择售后类型")
        map["type"] = itemType.type
        map["reason"] = viewmodel.itemQuestion.value?.id ?: return toastMessage(this, "请选择售后类型")
        val phone = et_phone.getInputText()
        if (phone.isEmpty())  return toastMessage(this, "请输入您的联系电话")
        map["phone"] = phone
        val ItemBean = orderListAdapter.getItemOrNull(0) ?: return toastMessage(this, "数据获取失败，请重新进入")
        // order_id is read from the ordertId extra and falls back to an empty string, while
        // content may be sent empty.
        map["order_id"] = intent.getStringExtra("ordertId").orEmpty()
        map["order_item_id"] = ItemBean.id.toString()
        map["content"] = et_des.getInputText()
        launchCatch {
            // The data block toasts the server message; the let branch runs only when data returns
            // a non-null result.
            HttpManager.getShoppingService().aftersale(map).data {
                toastMessage(this@AfterSaleActivity, it.msg)
            }?.let {
                toastMessage(this@AfterSaleActivity, "已提交申请")
                // The new record's id is passed on as ordertId so the detail screen can load it.
                startDialogActivity(this@AfterSaleActivity,"售后详情"){intent -> intent.putExtra("ordertId",it.id.toString()) }
                setResult(RESULT_OK)
                finish()
            }
        }
    }

}
