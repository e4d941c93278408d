/*
 * Runs a customer-service chat screen as a fragment over a WebSocket client. Typed text, tapped
 * questions, goods and order events, and uploaded images are sent through the client, and the item
 * it returns is shown through addData. Replies from the client go down two paths. History pages
 * are put at the top of the list and decide whether pull-to-refresh stays on, while single
 * messages go through addData. The client is built lazily and bound to the host activity. Its
 * listeners are set before it connects, and it reconnects on restart or when the top banner is
 * tapped.
 */
package com.elvilio

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.demo.R
import com.ant.http.ext.data
import com.ant.module.camera.viewmodel.FileViewModel
import com.ant.module.order.activity.OrderDetailActivity
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.socket.AntWebSocketClient
import com.ant.utils.addEventBus
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone
import com.ant.utils.toastMessage
import com.ant.views.ChatInputLayout
import com.ant.views.setItemDataClickListener
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elvilio.adapter.ChatAdapter
import com.elvilio.bean.ChatItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class CustomeServicectivity : BaseFragment() {

    val gson: Gson by lazy {
        Gson()
    }
    val keFuViewModel: KeFuViewModel by lazy {
        KeFuViewModel()
    }


    /**
     * The address comes from the socket_url setting. The token and session id are read once, on
     * first use (the fragment is attached by then); reconnect reuses this URL.
     */
    val antWebSocketClient: AntWebSocketClient by lazy {
        AntWebSocketClient(getString(R.string.socket_url) + "?" + "identify=user&token=${UserHelper.userToKen}&session_id=${AntWebSocketClientExt.session_id}")
    }
    val mAdapter by lazy {
        ChatAdapter(mActivity).apply {
            // Tapping a question sends its title as a text message with the question attached,
            // then shows the returned item.
            questionClickListenenr = {
                addData(antWebSocketClient.sendTextMessage(it.title, it))

            }
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_im_custome_service
    }


    override fun initData() {
        // Each emission adds a new question item when its list is non-empty, so repeated emissions
        // add repeated items; the input's images are set on every emission.
        keFuViewModel.kefuBean.observeCatch(this) {
            if (!it.question.isNullOrEmpty()) {
                launchCatch {
                    delay(1000)

                    addData(ChatItemBean(System.currentTimeMillis(), 0, null, "", "question", 0, "user").apply {
                        questionList = it.question
                    })
                }
            }
            requireView().findViewById<ChatInputLayout>(R.id.chat_input).setImage(it.emoji)

        }

    }

    override fun onRestart() {
        super.onRestart()
        antWebSocketClient.reconnect()
    }


    override fun initComponents(savedInstanceState: Bundle?) {

        val toolBar = requireView().findViewById<View>(R.id.toolBar)

        toolBar.bindActivity(this, "客服")
        // Load-more is off, so older history comes only through pull-to-refresh. That page arrives
        // later through messageListener, not from this call.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            antWebSocketClient.getMessageNextList()
        }
        // The cast throws if the host activity is not an AppCompatActivity.
        antWebSocketClient.bindLifecycleOwner(mActivity as AppCompatActivity)

        requireView().findViewById<TextView>(R.id.tv_top).setClickListener {
            antWebSocketClient.reconnect()


        }
        // View changes run on the main dispatcher. The banner's visibility depends on whether the
        // text equals "11".
        antWebSocketClient.linkListener = {
            launchCatch(Dispatchers.Main) {
                requireView().findViewById<TextView>(R.id.tv_top).text = it
                requireView().findViewById<TextView>(R.id.tv_top).setVisibleGone(it.equals("11"))

            }
        }
        // Both listeners are set before connect() below, so callbacks from the first connection
        // find them.
        antWebSocketClient.messageListener = {

            antWebSocketClient.getMessageFromType(it, {
                launchCatch(Dispatchers.Main) {

                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    // An empty page turns refresh off so no further history is requested; a
                    // non-empty page turns it back on.
                    if (it.data?.data.isNullOrEmpty()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            .setEnableRefresh(false)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            .setEnableOverScrollDrag(true)
                    } else {

                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            .setEnableRefresh(true)
                    }
                    it.data?.data?.let {
                        // Inserting at index 0 puts the older page above the messages already
                        // shown, with no scroll.
                        mAdapter.addData(0, it)

                    }
                }


            }, {
                // Single messages go through addData so they get the main-thread append and
                // auto-scroll.
                addData(it)
            })
        }
        antWebSocketClient.connect()

        requireView().findViewById<ChatInputLayout>(R.id.chat_input).fileCall = {
            upFile(it)
        }
        requireView().findViewById<ChatInputLayout>(R.id.chat_input)!!.apply {
            setActivity(mActivity)
            onClick = View.OnClickListener {
                when (it.id) {
                    // The ids come from another package's R class; the clicked view's trimmed text
                    // is sent only when it is a TextView.
                    com.torbetia.abzai.R.id.et_input -> {
                        if (it is TextView)


                            addData(antWebSocketClient.sendTextMessage((it.text.toString()).trim()))


                    }

                    // The share button only shows a toast.
                    com.torbetia.abzai.R.id.iv_share -> toastMessage("暂未开放")
                    else -> {}
                }
            }

            // post runs the resize after the current layout pass. view_margin takes the emitted
            // height, with any fraction dropped by toInt (312.8 becomes 312), and the content
            // above it moves by that amount.
            onHeightChange.observeCatch(viewLifecycleOwner) {
                logcat("msg----------------->marginBottom---> " + it)
                post {
                    requireView().findViewById<View>(R.id.view_margin)?.apply {
                        val params = layoutParams
                        params.height = it.toInt()
                        layoutParams = params

                    }
                    requireView().findViewById<View>(R.id.view_margin)?.requestFocus()
                    requireView().findViewById<LinearLayout>(R.id.layout_content)?.invalidate()
                    logcat("msg----------------->marginBottom---> " + requireView().findViewById<View>(R.id.view_margin).height)


                }

            }
        }
        // This subscribes to event types 2 and 3. Type 2 sends a goods message and type 3 an order
        // message, and only when the tag is a String.
        addEventBus(2, 3) {
            when (it.eventType) {

                2 -> {

                    if (it.tag is String) {

                        sendGoodsMessage(it.tag)


                    }
                }

                3 -> {
                    if (it.tag is String) {

                        sendOrdertMessage(it.tag)

                    }
                }
            }
        }
    }

    /**
     * A null item is ignored. Appending runs on the main dispatcher, and the scroll is posted so
     * it happens after the new row is laid out. With 6 items it scrolls to position 5, while lists
     * of 5 or fewer do not scroll.
     */
    fun addData(it: ChatItemBean?) {
        it ?: return
        launchCatch(Dispatchers.Main) {
            mAdapter.addData(it)
            if (mAdapter.data.size > 5)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).post {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view)
                        ?.smoothScrollToPosition(mAdapter.data.size - 1)
                }

        }

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter

        }
        mAdapter.setItemDataClickListener {
            // A goods item opens the shop detail by the goods id, an order item the order detail by
            // the order id; other types do nothing on click.
            when (it.message_type) {

                "goods" -> {
                    it.itemGoods?.id?.let {
                        ShopDetailActivity.start(mActivity, it)
                    }
                }

                "order" -> {
                    it.itemGoods?.id?.let {
                        OrderDetailActivity.startOrderDetail(mActivity, it.toString())
                    }
                }




            }

        }
    }


    fun sendOrdertMessage(toJson: String) {
        // Whatever the client returns is passed to addData, so a null result shows nothing.
        addData(antWebSocketClient.sendOrdertMessage(toJson))


    }

    fun sendGoodsMessage(toJson: String) {
        // Same flow as sendOrdertMessage but through the client's goods message.
        addData(antWebSocketClient.sendGoodsMessage(toJson))


    }

    //上传文件
    fun upFile(result: List<LocalMedia>) {
        // Only the first selected media is uploaded; an empty list does nothing.
        if (result.isEmpty()) return

        val media = result.firstOrNull()
        media?.let {
            launchCatch {
                // The compressed file is uploaded. The block given to data shows a failure toast,
                // and a null result sends no message.
                val upFile = getViewModel(FileViewModel::class.java).upFile(it.compressPath)
                    .data {
                        toastMessage("发送失败")
                    }
                upFile?.let {
                    // The uploaded file's full_url is sent as an image message and shown through
                    // addData.
                    addData(antWebSocketClient.sendImageMessage(it.full_url))//发送图片消息

                }
            }

        }
    }


}
