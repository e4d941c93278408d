/*
 * Lets the user post a review for one order. The order is read as JSON from the intent and its
 * items are listed, a horizontal row picks the rating, and a tap on the submit view uploads the
 * chosen images before the comment is sent. imageCheckManager is lateinit and created in
 * initRecyclerView, so that method must have run before any tap on the submit view. The selected
 * rating, text and uploaded paths are combined into one JSON request body, and on completion the
 * activity returns RESULT_OK and finishes.
 */
package com.ant.module.aftersale.avtivity

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseActivity
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.aftersale.viewmoel.ImageCheckManager
import com.ant.module.order.adapter.OrderItemAdapter
import com.ant.module.order.bean.ItemOrderBean
import com.ant.utils.bindActivity
import com.ant.utils.setClickListener
import com.ant.utils.toJsonRequestBody
import com.ant.utils.toastMessage
import com.ant.views.LeverAdapter
import com.ant.views.baseAdapter.setItemClickListener
import com.ant.views.getInputText
import com.google.gson.Gson

class EvaluationActivity : BaseActivity() {
    lateinit var imageCheckManager: ImageCheckManager
    /**
     * Stays null when the intent has no parsable item, and the submit handler then does nothing.
     */
    var itemOrderBean : ItemOrderBean? = null
    private val mAdapter = OrderItemAdapter()
    val leverAdapter = LeverAdapter()
    override fun getMainContentViewId(): Int  = R.layout.activity_evaluation

    override fun initData() {
        // The five entries give rating positions 0 to 4, which the submit step turns into levels 1
        // to 5.
        leverAdapter.addData(true)
        leverAdapter.addData(true)
        leverAdapter.addData(true)
        leverAdapter.addData(true)
        leverAdapter.addData(false)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<FrameLayout>(R.id.toolBar).bindActivity( this, "发表评论")
        // Gson returns null for a missing extra, so the let block is skipped and no items are
        // shown.
        Gson().fromJson<ItemOrderBean>(intent.getStringExtra("item"),ItemOrderBean::class.java)?.let {
            itemOrderBean = it
            mAdapter.setNewInstance(it.item)
        }
        findViewById<TextView>(R.id.tv_click).setClickListener {
            itemOrderBean?.let {
                val inputText = findViewById<EditText>(R.id.et_des).getInputText()
                // An empty comment stops here, before any image upload starts.
                if(inputText.isEmpty()){
                    toastMessage("请输入评论内容")
                    return@setClickListener
                }
                // The request is built only inside the upload callback, so filePath already holds
                // the upload result when it is sent.
                imageCheckManager.upFileList {  filePath ->
                    val paramsMap = HashMap<String,Any>()
                    paramsMap["id"] = it.id
                    // Only the first order item's id is sent, and an empty item list sends an
                    // empty string.
                    paramsMap["order_item_id"] = it.item.firstOrNull()?.id ?: ""
                    // Turns the zero-based selection into the level value, so position 3 gives
                    // level 4.
                    paramsMap["level"] = leverAdapter.itemCheckPosition + 1
                    paramsMap["content"] = inputText
                    paramsMap["images"] = filePath
                    launchCatch {
                        HttpManager.getShoppingService().comment(paramsMap.toJsonRequestBody()).data(){
                            toastMessage(it.msg)
                        }
                        toastMessage("评价成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        imageCheckManager = ImageCheckManager(mActivity, findViewById(R.id.rv_img))
        val recycler_view = findViewById<RecyclerView>(R.id.recycler_view)
        recycler_view.layoutManager = LinearLayoutManager(this.mContext)
        recycler_view.adapter = mAdapter
        val rv_lever = findViewById<RecyclerView>(R.id.rv_lever)
        rv_lever.adapter = leverAdapter
        rv_lever.layoutManager = LinearLayoutManager(rv_lever.context).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }
        // Index 0 gets one label, indexes 1 and 2 share a second, and any higher index gets the
        // third. The clicked index is then passed to the adapter so it can redraw the selection.
        leverAdapter.setItemClickListener {
            when(it){
                0 -> findViewById<TextView>(R.id.tv_comment_lever).text = "差评"
                1 -> findViewById<TextView>(R.id.tv_comment_lever).text = "中评"
                2 -> findViewById<TextView>(R.id.tv_comment_lever).text = "中评"
                else -> findViewById<TextView>(R.id.tv_comment_lever).text = "好评"
            }
            leverAdapter.notifyDataSetChanged(it)
        }
    }
}
