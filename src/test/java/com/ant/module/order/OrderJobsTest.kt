/*
 * Covers the order list, payment, detail, logistics and review screens for user 1 against
 * StubServer. Each test calls fresh() and then opens a page by its tag through ShopJobsKit.open.
 * The extensions find the MyOrderFragment for an order type, and a button by its text in a row's
 * layout_button bar. pay() chains a button tap, the PayCheckDialog and a wait for the list to
 * reload. Asserts compare what the screens show with the store's orders, users, wallet_log and
 * goods_comments rows. tearDown stops the server, clears the user and drains the main looper.
 */
package com.ant.module.order

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ant.base.user.UserManager
import com.ant.base.http.getShoppingService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.google.gson.Gson
import com.ant.module.dialog.PayCheckDialog
import com.ant.module.order.ShopJobsKit.fresh
import com.ant.module.order.ShopJobsKit.open
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.order.ShopJobsKit.table
import com.ant.module.order.ShopJobsKit.until
import com.ant.module.aftersale.avtivity.EvaluationActivity
import com.ant.module.aftersale.avtivity.LogisticsInfoActivity
import com.ant.module.order.activity.MyOrderActivity
import com.ant.module.order.activity.OrderDetailActivity
import com.ant.module.order.fragment.MyOrderFragment
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** O1 my orders, P1 payment (DialogActivity "我的订单"), O2 order detail, O3 logistics, O7 review; seeded user 1: order 2 unpaid, order 1 shipped. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    @After
    fun tearDown() {
        StubServer.stop()
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * first{} throws when no attached MyOrderFragment has that orderType.
     */
    private fun MyOrderActivity.tab(type: String) =
        childFragmentManager.fragments.filterIsInstance<MyOrderFragment>().first { it.orderType == type }

    /**
     * The bar is assumed to hold only TextViews. The first one with exactly this text is returned,
     * and first{} throws if none matches.
     */
    private fun MyOrderFragment.button(position: Int, text: String) =
        (requireView().findViewById<RecyclerView>(R.id.recycler_view).row(position, R.id.layout_button) as LinearLayout).let { l ->
            (0 until l.childCount).map { l.getChildAt(it) as TextView }.first { it.text == text }
        }

    /**
     * single throws unless exactly one order row has this id.
     */
    private fun order(id: Int) = table("orders").single { it["id"].asInt == id }

    /** Taps 立即支付 on the first row, pays with the method tagged payment, waits for the list to reload. */
    private fun MyOrderFragment.pay(payment: String) {
        // The tapped view is kept so the final wait can tell a re-bound row from the old one.
        val tapped = button(0, "立即支付").apply { performClick() }
        var dialog: PayCheckDialog? = null
        // The dialog is fetched inside the poll and counts as ready once it lists three payment
        // methods.
        assertTrue(until { dialog = childFragmentManager.fragments.filterIsInstance<PayCheckDialog>().lastOrNull(); dialog!!.payAdapter.data.size == 3 })
        dialog!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(dialog!!.payAdapter.data.indexOfFirst { it.tag == payment }, 0).performClick()
        dialog!!.requireView().findViewById<TextView>(R.id.tv_pay).performClick()
        // Done when the dialog has left and the first row's 立即支付 is a different view or gone;
        // runCatching turns a missing button into null, and !== compares by identity.
        assertTrue(until { !dialog!!.isAdded && runCatching { button(0, "立即支付") }.getOrNull() !== tapped })
    }

    @Test
    fun myOrdersByStatusCancelThenDelete() {
        fresh()
        val host = open<MyOrderActivity>("我的订单") { it.putExtra("itemName", "待付款") }
        // itemName 待付款 selects the nopay tab, which holds only order 2.
        assertTrue(until { host.tab("nopay").madapter.data.size == 1 })
        val nopay = host.tab("nopay")
        assertEquals("订单编号：202612050002", (nopay.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(0, R.id.tv_order_id) as TextView).text)
        nopay.button(0, "取消订单").performClick()
        // Cancelling drops the order from the nopay list and sets its stored status to cancel.
        assertTrue(until { nopay.madapter.data.isEmpty() })
        assertEquals("cancel", order(2)["status_code"].asString)

        // Page 0 is the all tab.
        host.requireView().findViewById<ViewPager>(R.id.view_page).currentItem = 0
        val all = host.tab("all")
        // Both orders are listed, and the cancelled one now comes first.
        assertTrue(until { all.madapter.data.size == 2 && all.madapter.data[0].status_code == "cancel" })
        assertEquals(listOf("已取消", "待收货"), all.madapter.data.map { it.status_name })
        all.button(0, "删除").performClick()
        // Deleting removes the order from the list and its row from the store.
        assertTrue(until { all.madapter.data.size == 1 && table("orders").none { it["id"].asInt == 2 } })
    }

    @Test
    fun payAnOrderAlipayLeavesItUnpaidWalletPaysIt() {
        fresh()
        val host = open<MyOrderActivity>("我的订单") { it.putExtra("itemName", "待付款") }
        assertTrue(until { host.tab("nopay").madapter.data.size == 1 })
        val nopay = host.tab("nopay")
        nopay.pay("alipay") // the billing stand-in answers unpaid
        // The order is still nopay after this, so it stays in the list for the wallet attempt.
        assertEquals("nopay", order(2)["status_code"].asString)

        nopay.pay("wallet")
        assertTrue(until { nopay.madapter.data.isEmpty() })
        // 268.50 minus the 29.90 order leaves 238.60, and wallet_log records the same amount as
        // -29.90.
        assertEquals(listOf("nosend", "238.60"), listOf(order(2)["status_code"].asString, StubServer.store().rows("users")[0]["money"].asString))
        assertEquals("-29.90", table("wallet_log").last()["wallet"].asString)
    }

    private fun RecyclerView.buttons(position: Int) =
        (row(position, R.id.layout_button) as LinearLayout).let { l -> (0 until l.childCount).map { l.getChildAt(it) as TextView } }

    @Test
    fun orderDetailConfirmsReceiptThenTakesAReview() {
        fresh()
        // The extra key is ordertId, spelled as the detail page reads it.
        val page = open<OrderDetailActivity>("订单详情") { it.putExtra("ordertId", "1") }
        val items = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(until { page.mAdapter.data.size == 1 })
        assertEquals("卖家已发货 浙江省 杭州市 西湖区 文三路1号", listOf(R.id.tv_order_state, R.id.tv_address).joinToString(" ") { page.requireView().findViewById<TextView>(it).text })
        assertEquals(listOf("确认收货", "申请售后"), items.buttons(0).map { it.text })
        // 确认收货 moves order 1 to nocomment, and the row's first button becomes 去评价.
        items.buttons(0)[0].performClick()
        assertTrue(until { items.buttons(0).map { it.text } == listOf("去评价", "申请售后") })
        assertEquals("nocomment", order(1)["status_code"].asString)

        // 去评价 starts EvaluationActivity, and the test builds it from the recorded intent.
        items.buttons(0)[0].performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
        val review = Robolectric.buildActivity(EvaluationActivity::class.java, intent).setup().get()
        // Submitting with no text is refused with a toast.
        Jobs.tap(review.findViewById(R.id.tv_click))
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        val stars = review.findViewById<RecyclerView>(R.id.rv_lever)
        Jobs.tap(stars.getChildAt(1)) // the star row: two stars read 中评, five 好评
        assertEquals("中评", review.findViewById<TextView>(R.id.tv_comment_lever).text.toString())
        // The fifth star sets level 5 for the saved comment.
        Jobs.tap(stars.getChildAt(4))
        review.findViewById<EditText>(R.id.et_des).setText("艾条很好用")
        Thread.sleep(1400) // the button takes one tap in 1.3 s
        Jobs.tap(review.findViewById(R.id.tv_click))
        assertTrue(until { review.isFinishing })
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        // The new comment stores the text and level 5, and the order moves to finish.
        assertEquals(listOf("艾条很好用", "5", "finish"), listOf(table("goods_comments").last()["content"].asString,
            table("goods_comments").last()["level"].asString, order(1)["status_code"].asString))
    }

    @Test
    fun reviewRefusedByTheServerStaysOpen() {
        fresh()
        // Order 1's detail is fetched synchronously through the shopping service and serialised as
        // the item extra the review page reads.
        val item = Gson().toJson(HttpManager.getShoppingService().getOrderDetail("1").execute().body()!!.data) // not received yet
        val comments = table("goods_comments").size
        val review = Robolectric.buildActivity(EvaluationActivity::class.java, Intent().putExtra("item", item)).setup().get()
        review.findViewById<EditText>(R.id.et_des).setText("还没收到")
        Jobs.tap(review.findViewById(R.id.tv_click))
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "当前商品不能评价" })
        // A refused review leaves the page open and adds no comment row.
        assertTrue(!review.isFinishing && table("goods_comments").size == comments)
    }

    @Test
    fun shippedOrderShowsItsLogistics() {
        fresh()
        // 已发货 selects the noget tab.
        val host = open<MyOrderActivity>("我的订单") { it.putExtra("itemName", "已发货") }
        assertTrue(until { host.tab("noget").madapter.data.size == 1 })
        host.tab("noget").button(0, "查看物流").performClick()
        val intent = shadowOf(host.requireActivity()).nextStartedActivity
        val page = Robolectric.buildActivity(LogisticsInfoActivity::class.java, intent).setup().get()
        assertTrue(until { page.mAdapter.data.size == 2 })
        // The carrier name and the tracking number are shown on one line.
        assertEquals("顺丰速运 SF1234567890", page.findViewById<TextView>(R.id.tv_name).text)
        // tv_copy puts only the tracking number on the clipboard.
        Jobs.tap(page.findViewById(R.id.tv_copy))
        assertEquals("SF1234567890", (page.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        val steps = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The first step shows its status and its text on two lines.
        assertEquals("运输中\n快件已到达西湖区营业点", (steps.row(0, R.id.tv_content) as TextView).text.toString())
    }

    @Test
    fun o2TheOrderRowOpensItsDetailAndAnUnpaidOneShowsNoPayTime() {
        fresh()
        val host = open<MyOrderActivity>("我的订单") { it.putExtra("itemName", "待付款") }
        assertTrue(until { host.tab("nopay").madapter.data.size == 1 })
        // Jobs.inRow finds view_click inside row 0, the clickable area that opens the order.
        Jobs.tap(Jobs.inRow(host.tab("nopay").requireView().findViewById(R.id.recycler_view), 0, R.id.view_click))
        val detail = Jobs.next(host.requireActivity() as AppCompatActivity)
        val text = { detail.findViewById<TextView>(R.id.tv_order_id).text.toString() }
        // The detail writes 订单编号 with an ASCII colon and a space, unlike the list's full-width
        // colon.
        assertTrue(until { text().startsWith("订单编号: 202612050002") })
        // The full text is the failure message, so a wrong line shows in the report.
        assertTrue(text(), "付款时间" !in text())
    }

    @Test
    fun paidFromTheOrderDetailItShowsPaid() {
        fresh()
        val page = open<OrderDetailActivity>("订单详情") { it.putExtra("ordertId", "2") }
        val state = page.requireView().findViewById<TextView>(R.id.tv_order_state)
        assertTrue(until { state.text == "等待买家付款" })
        // Depth-first search for the first TextView whose text equals the given one exactly.
        fun View.find(text: String): View? = if (this is TextView && this.text == text) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(text) } }
        page.requireView().find("立即支付")!!.performClick() // the order's own button bar
        var dialog: PayCheckDialog? = null
        // single() requires exactly one PayCheckDialog on the page.
        assertTrue(until { dialog = page.childFragmentManager.fragments.filterIsInstance<PayCheckDialog>().single(); dialog!!.payAdapter.data.size == 3 })
        // Position 2 is fixed here, while pay() looks the method up by its tag.
        dialog!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(2, 0).performClick() // 余额
        dialog!!.requireView().findViewById<TextView>(R.id.tv_pay).performClick()
        // Paying with the balance turns the state to 等待卖家发货 and closes the dialog.
        assertTrue(until { state.text == "等待卖家发货" && !dialog!!.isAdded })
    }
}
