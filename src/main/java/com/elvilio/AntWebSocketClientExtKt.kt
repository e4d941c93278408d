/*
 * Extends the socket client with a small chat protocol carried in JSON text frames. Each send
 * function serializes one kind of message (text, image, goods or order) with the shared Gson and
 * sends it. It then returns a local copy marked as sent by the user, so the caller can show it at
 * once. Incoming frames go through getMessageFromType, which passes single messages to itemCall
 * and history pages to listener. Paging state lives in the client's currentPage and lastId: a
 * message_list reply sets both, and the next-page request reads them.
 */
package com.elvilio

import com.ant.base.user.UserHelper
import com.ant.socket.AntWebSocketClient
import com.elvilio.bean.ChatBean
import com.elvilio.bean.ChatItemBean
import com.elvilio.bean.ChatListBean
import com.elvilio.bean.IdentifyBean
import com.elvilio.bean.QuestionBean
import org.json.JSONObject

/*
发送图片
 */
fun AntWebSocketClient.sendImageMessage(text: String?): ChatItemBean? {
    // Null or empty text sends nothing and returns null; every sender below opens with the same
    // guard.
    if (text.isNullOrEmpty()) return null
    val itemBean = MessageBean(text, "image")
    val sendmessage = ImBean(message = itemBean, type = "message")
    send(AntWebSocketClientExt.gson.toJson(sendmessage))
    // This local copy is built after sending. Its id and identify.createtime come from the local
    // clock in milliseconds.
    val chatItemBean = ChatItemBean(
        id = System.currentTimeMillis(),
        identify = IdentifyBean(
            createtime = System.currentTimeMillis(),
            nickname = UserHelper.nickName,
            avatar = UserHelper.userHead
        ),
        message = text,
        message_type = "image",
        sender_identify = "user"
    )
    return chatItemBean
}

/*
发送问题
 */

fun AntWebSocketClient.sendTextMessage(
    text: String?,
    questionBean: QuestionBean? = null
): ChatItemBean? {
    if (text.isNullOrEmpty()) return null
    val itemBean = MessageBean(text)
    // Without a question the frame still carries a page object, with question_id 0.
    val pageBean = PageBean(question_id = questionBean?.id ?: 0)
    val sendmessage = ImBean(data = pageBean, message = itemBean, type = "message")
    send(AntWebSocketClientExt.gson.toJson(sendmessage))
    // The returned copy does not wait for any reply from the server; it only mirrors what was just
    // sent.
    val chatItemBean = ChatItemBean(
        id = System.currentTimeMillis(),
        identify = IdentifyBean(
            createtime = System.currentTimeMillis(),
            nickname = UserHelper.nickName,
            avatar = UserHelper.userHead
        ),
        message = text,
        message_type = "text",
        sender_identify = "user"
    )
    return chatItemBean
}


/*
发送商品列表
 */
fun AntWebSocketClient.sendGoodsMessage(text: String?): ChatItemBean? {
    if (text.isNullOrEmpty()) return null
    val itemBean = MessageBean(text, "goods")
    val sendmessage = ImBean(message = itemBean, type = "message")
    send(AntWebSocketClientExt.gson.toJson(sendmessage))
    val chatItemBean = ChatItemBean(
        id = System.currentTimeMillis(),
        identify = IdentifyBean(
            createtime = System.currentTimeMillis(),
            nickname = UserHelper.nickName,
            avatar = UserHelper.userHead
        ),
        message = text,
        message_type = "goods",
        sender_identify = "user"
    )
    return chatItemBean
}

/*
发送订单列表
 */
fun AntWebSocketClient.sendOrdertMessage(text: String?): ChatItemBean? {
    if (text.isNullOrEmpty()) return null
    val itemBean = MessageBean(text, "order")
    val sendmessage = ImBean(message = itemBean, type = "message")
    send(AntWebSocketClientExt.gson.toJson(sendmessage))
    val chatItemBean = ChatItemBean(
        id = System.currentTimeMillis(),
        identify = IdentifyBean(
            createtime = System.currentTimeMillis(),
            nickname = UserHelper.nickName,
            avatar = UserHelper.userHead
        ),
        message = text,
        message_type = "order",
        sender_identify = "user"
    )
    return chatItemBean
}

/*
根据类型返回对应的消息
 */
fun AntWebSocketClient.getMessageFromType(
    text: String?, listener: (com.ant.http.Bean.PageBean<ChatListBean>) -> Unit,
    itemCall: (ChatItemBean) -> Unit
) {
    if (text.isNullOrEmpty()) return
    //  返回code
    val messageJson = JSONObject(text)
    // Frames whose code is not 1 are dropped with no callback. getInt and getString throw
    // JSONException when a key is missing, and only the single-message branch below catches
    // exceptions.
    if (messageJson.getInt("code") == 1) {
        when (messageJson.getString("type")) {
            "init" -> {
                val dataJson = JSONObject(messageJson.getString("data"))
                // Stored in the shared object so code outside this function can read it.
                AntWebSocketClientExt.session_id = dataJson.getString("session_id")
                // isFirstConnect belongs to the client; when it holds, the first history page is
                // requested right after init.
                if (isFirstConnect) {
                    getMessageNewList()
                }
            }
            // 客服上下线、等待、接入和普通消息都带有一条消息
            "customer_service_online", "customer_service_offline", "message", "waiting", "access" -> try {
                val dataJson = JSONObject(messageJson.getString("data"))
                // This local messageJson shadows the outer frame object inside this branch; the
                // message field is read as text and handed to Gson as a ChatItemBean.
                val messageJson = dataJson.getString("message")
                val mesageItemBean =
                    AntWebSocketClientExt.gson.fromJson(messageJson, ChatItemBean::class.java)
                // A parse error is printed and itemCall is skipped, so one bad message does not
                // stop later frames being handled.
                itemCall(mesageItemBean)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            "message_list" -> {
                val dataJson = messageJson.getString("data")
                val messageList = AntWebSocketClientExt.gson.fromJson(dataJson, ChatBean::class.java)
                messageList.let {
                    // lastId is taken from the first entry before the list is reversed: ids [30,
                    // 29, 28] give lastId "30" and reach the listener as [28, 29, 30].
                    it.message_list.data?.let { list ->
                        list.firstOrNull()?.let { first ->
                            lastId = first.id.toString()
                        }
                    }
                    it.message_list.data?.reverse()
                    // currentPage follows the server's current_page, so getMessageNextList asks
                    // for the page after the one last received.
                    currentPage = it.message_list.current_page
                    listener(
                        com.ant.http.Bean.PageBean(
                            true, it.message_list
                        )
                    )
                }

            }
        }
    }
}

/*
获取新的消息分页
 */
fun AntWebSocketClient.getMessageNewList() {
    // Starts the history over: page 1 with an empty last_id.
    currentPage = 1
    lastId = ""
    getMessageList(currentPage, lastId)
}

/*
获取下一页分页
 */
fun AntWebSocketClient.getMessageNextList() {
    // currentPage is not advanced here; it changes only when the message_list reply arrives, so
    // two calls before a reply both request the same page.
    getMessageList(currentPage + 1, lastId)
}

fun AntWebSocketClient.getMessageList(page: Int, lastId: String) {
    // The frame has data (last_id and page), type "message_list" and identify "user"; key order in
    // the JSON follows HashMap iteration, not this listing.
    val params = hashMapOf(
        "data" to hashMapOf(
            "last_id" to lastId, "page" to page
        ), "type" to "message_list", "identify" to "user"
    )
    send(
        AntWebSocketClientExt.gson.toJson(
            params
        )
    )
}
