/*
 * Exercises the customer-service chat, a DialogActivity tagged 客服 whose fragment is
 * CustomeServicectivity, against StubServer's HTTP login and websocket. Each test logs in by
 * posting the seeded account straight to the server and storing the returned userinfo in
 * UserManager. It then builds the activity through an ActivityController, so pause, stop, restart
 * and destroy can be driven by hand. The local until fails with the step's name once its time runs
 * out, and say waits out the send button's click filter before typing. tearDown clears the user
 * and drains the main looper before stopping the server.
 */
package com.elvilio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ant.base.user.UserBean
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbetia.abzai.Jobs
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** Customer-service chat (DialogActivity "客服") against stubs/server's websocket. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    @Before
    fun setUp() = StubServer.start()

    @After
    fun tearDown() {
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle() // the user's LiveData posts; a post left in the queue would block later ones
        StubServer.stop()
    }

    /**
     * Calls the login endpoint with plain OkHttp rather than the app's service and reads
     * data.userinfo from the JSON answer. A missing body or data object throws and ends the test.
     */
    private fun login(mobile: String = "13800138000", password: String = "123456") {
        val body = FormBody.Builder().add("account", mobile).add("password", password).build()
        val text = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8077/api/user/login").post(body).build())
            .execute().body!!.string()
        val info = JsonParser.parseString(text).asJsonObject.getAsJsonObject("data").get("userinfo")
        UserManager.userBean = Gson().fromJson(info, UserBean::class.java)
    }

    /**
     * Unlike Jobs.until, which returns false on timeout, this asserts inside the loop, so a
     * timeout fails naming the step. The condition is checked first, so a condition already true
     * costs no looper time.
     */
    private fun until(what: String, seconds: Long = 10, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * setup runs create, start and resume. The controller is returned so tests can drive the rest
     * of the lifecycle.
     */
    private fun open(): ActivityController<DialogActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "客服")
        return Robolectric.buildActivity(DialogActivity::class.java, intent).setup()
    }

    private fun chat(c: ActivityController<DialogActivity>) = c.get().currentFragment as CustomeServicectivity

    /**
     * Only each row's message text, in adapter order.
     */
    private fun messages(c: ActivityController<DialogActivity>) = chat(c).mAdapter.data.map { it.message }

    private fun say(c: ActivityController<DialogActivity>, text: String) {
        val clickable = System.currentTimeMillis() + 1400 // the send button drops repeat clicks within 1.3 s
        // The wait runs the looper too, so replies keep arriving during it.
        until("click filter") { System.currentTimeMillis() > clickable }
        c.get().findViewById<EditText>(R.id.et_input).setText(text)
        Jobs.tap(c.get().findViewById(R.id.tv_send))
    }

    @Test
    fun chatWithServiceSendsTextAndImagesPagesHistoryAndReconnects() {
        login()
        val c = open()
        // The welcome and the question card come from what is loaded on opening, before anything
        // is sent.
        until("welcome from history") { "您好，客服小艾为您服务，请问有什么可以帮您？" in messages(c) }
        until("quick questions card") { chat(c).mAdapter.data.any { it.message_type == "question" } }

        say(c, "你好")
        until("agent reply") { "您好，已收到您的消息，客服小艾会尽快为您解答。" in messages(c) }
        assertEquals("text", chat(c).mAdapter.data.first { it.message == "你好" }.message_type)

        // The file reaches upFile only through compressPath. The image message that results must
        // carry a URL on the stub server.
        val png = File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71)) }
        chat(c).upFile(listOf(LocalMedia().apply { compressPath = png.path }))
        until("image reply") { "图片已收到，客服小艾正在查看，请稍候。" in messages(c) }
        assertTrue(chat(c).mAdapter.data.any { it.message_type == "image" && it.message.startsWith("http://127.0.0.1:8077/") })

        // dropped while away: back on the screen, it reconnects
        val socket = chat(c).antWebSocketClient
        socket.closeBlocking()
        until("offline banner") { c.get().findViewById<TextView>(R.id.tv_top).text == "您已掉线，请点击重新链接" }
        // Returning to the screen through stop and restart, not a tap on the banner, is what must
        // reconnect.
        c.pause().stop()
        c.restart().start().resume()
        until("reconnected") { socket.isOpen }
        // Four questions after 你好 give five agent replies starting 您好，已收到, which the next wait
        // counts. Each say first waits 1.4 s.
        for (i in 1..4) say(c, "第${i}问")
        until("all answered") { messages(c).count { it.startsWith("您好，已收到") } == 5 }

        // leaving closes the socket
        c.pause().stop().destroy()
        // Destroying the screen must close that same client.
        until("closed on leaving") { socket.isClosed }

        // 13 stored messages: page 1 holds the 10 newest, a pull brings the 3 older above them, then no more
        val again = open()
        // Counts rows with a positive id other than the question card, so the card does not count
        // toward the 10.
        until("page 1") { chat(again).mAdapter.data.count { it.id > 0 && it.message_type != "question" } >= 10 }
        assertEquals("第4问", messages(again).filter { it.startsWith("第") }.last())
        // 你好 is older than the ten newest rows, so it must still be missing before a further page
        // is asked for.
        assertFalse("你好" in messages(again))
        // Asks for the next older page directly, as a pull on the list would.
        chat(again).antWebSocketClient.getMessageNextList()
        until("page 2") { "你好" in messages(again) }
        // Once page 2 is in, the welcome is the oldest row and sits first.
        assertEquals("您好，客服小艾为您服务，请问有什么可以帮您？", messages(again).first())
        chat(again).antWebSocketClient.getMessageNextList()
        val refresh = again.get().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The private flag is read by reflection. After a request finds nothing older, refreshing
        // must be turned off.
        val enabled = SmartRefreshLayout::class.java.getDeclaredField("mEnableRefresh").apply { isAccessible = true }
        until("no more pages") { !enabled.getBoolean(refresh) }
        again.pause().stop().destroy()
    }

    /**
     * Calls the adapter's item listener directly on the first row of the given type, with a
     * throwaway View. It returns the intent that click started.
     */
    private fun tap(c: ActivityController<DialogActivity>, type: String): Intent {
        val adapter = chat(c).mAdapter
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(c.get()), adapter.data.indexOfFirst { it.message_type == type })
        return shadowOf(c.get()).nextStartedActivity
    }

    @Test
    fun sendABrowsedGoodsCardThenOpenThatGoods() {
        login()
        val viewed = Jobs.dialog("商品详情") { putExtra("id", 3) } // viewed now: first in 我的商品
        // The goods page must load before the chat opens, since the dialog is expected to list it
        // among the viewed goods.
        until("goods detail") { viewed.findViewById<TextView>(R.id.tv_goods_title).text.isNotEmpty() }
        val c = open()
        until("welcome") { messages(c).isNotEmpty() }
        // Jobs.tap fails on hidden views, so this tap must reveal layout_goods before the next
        // one.
        Jobs.tap(c.get().findViewById(R.id.iv_collect))
        Jobs.tap(c.get().findViewById(R.id.layout_goods))
        var dialog: GoodsDialog? = null
        // dialog is assigned inside the wait, because the dialog and its data arrive through the
        // looper.
        until("viewed goods") { dialog = c.get().supportFragmentManager.fragments.filterIsInstance<GoodsDialog>().firstOrNull(); dialog?.madapter?.data?.size == 3 }
        assertEquals(listOf("红豆薏米茶 30袋", "五年陈艾条 十支装", "纯艾绒 500克"), dialog!!.madapter.data.map { it.goods.title })
        // Row 1 is 五年陈艾条 十支装, which the agent's answer must name.
        dialog!!.madapter.getOnItemClickListener()!!.onItemClick(dialog!!.madapter, View(c.get()), 1)
        until("agent answers on the goods") { "您咨询的「五年陈艾条 十支装」有货，现价¥39.90，付款后48小时内发货。" in messages(c) }
        val next = tap(c, "goods")
        assertEquals("商品详情", next.getStringExtra("tag"))
        // The goods card opens 商品详情 with an int id extra.
        assertEquals(1, next.getIntExtra("id", 0))
        c.pause().stop().destroy()
    }

    @Test
    fun sendAnOrderCardThenOpenThatOrder() {
        login()
        val c = open()
        until("welcome") { messages(c).isNotEmpty() }
        Jobs.tap(c.get().findViewById(R.id.iv_collect))
        Jobs.tap(c.get().findViewById(R.id.layout_order))
        var dialog: BrowsevOrderDialog? = null
        until("orders") { dialog = c.get().supportFragmentManager.fragments.filterIsInstance<BrowsevOrderDialog>().firstOrNull(); dialog?.madapter?.data?.size == 2 }
        // The second order's number is also what the agent's answer must quote.
        assertEquals("202612010001", dialog!!.madapter.data[1].order_sn)
        Jobs.tap(Jobs.inRow(dialog!!.requireView().findViewById(R.id.recycler_view), 1, R.id.view_click)) // the order's row
        until("agent answers on the order") { "您的订单 202612010001 当前状态：待收货。" in messages(c) }
        val next = tap(c, "order")
        assertEquals("订单详情", next.getStringExtra("tag"))
        // ordertId is read as a String, spelled as the intent carries it.
        assertEquals("1", next.getStringExtra("ordertId"))
        c.pause().stop().destroy()
    }

    @Test
    fun chatRefusesAnUnknownToken() {
        // A token the server does not know: the chat must show the offline banner and hold no text
        // message.
        UserManager.userBean = UserBean(token = "nope", user_id = 9)
        val c = open()
        until("offline banner") { c.get().findViewById<TextView>(R.id.tv_top).text == "您已掉线，请点击重新链接" }
        assertTrue(chat(c).mAdapter.data.none { it.message_type == "text" })
        c.pause().stop().destroy()
    }
}
