/*
 * Checks the after-sale flow from both ends. The order detail opens the application form, whose
 * type list, reason dialog and phone check lead to a stored request. 我的 opens the list, whose row
 * leads to the detail, the progress log, the service contact and cancel. screen hosts a started
 * intent in DialogActivity to reach its fragment, and table confirms each step on the stub server.
 */
package com.ant.module.aftersale

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.http.getShoppingService
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.module.aftersale.avtivity.AfterListActivity
import com.ant.module.aftersale.avtivity.AfterSaleActivity
import com.ant.module.aftersale.avtivity.AfterSaleDetailActivity
import com.ant.module.aftersale.avtivity.AfterSaleLogActivity
import com.ant.module.aftersale.fragment.AfterFragment
import com.ant.module.dialog.QuestionDialog
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.ShopJobsKit.fresh
import com.ant.module.order.ShopJobsKit.open
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.order.ShopJobsKit.table
import com.ant.module.order.ShopJobsKit.until
import com.ant.module.order.activity.OrderDetailActivity
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** O4 apply for an after-sale from the order detail, O5 after-sale list ("售后列表"), O6 its detail, progress and cancel. */
@RunWith(RobolectricTestRunner::class)
class AfterSaleJobsTest {
    /**
     * Stops the server, clears the logged-in user and runs pending main-looper work, so none of it
     * carries into the next test.
     */
    @After
    fun tearDown() {
        StubServer.stop()
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the intent in a DialogActivity and returns its first fragment of type F; the after-sale
     * screens named Activity here are such fragments.
     */
    private inline fun <reified F : Fragment> screen(intent: Intent): F {
        val host = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        return host.supportFragmentManager.fragments.filterIsInstance<F>().first()
    }

    /**
     * Casts every child to TextView, so a button row holding any other view type throws.
     */
    private fun LinearLayout.texts() = (0 until childCount).map { getChildAt(it) as TextView }

    @Test
    fun applyForAfterSaleWithTypeReasonAndPhone() {
        fresh()
        // Opens the detail for order 1; the extra key is ordertId.
        val detail = open<OrderDetailActivity>("订单详情") { it.putExtra("ordertId", "1") }
        val items = detail.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(until { detail.mAdapter.data.size == 1 })
        (items.row(0, R.id.layout_button) as LinearLayout).texts().first { it.text == "申请售后" }.performClick()
        // Builds the form from the intent the order detail started, as the system would.
        val apply = Robolectric.buildActivity(AfterSaleActivity::class.java, shadowOf(detail.requireActivity()).nextStartedActivity).setup().get()
        // Three after-sale types load from the server.
        assertTrue(until { apply.typeAdapter.data.size == 3 })
        apply.findViewById<RecyclerView>(R.id.rv_type).row(1, 0).performClick() // 退货退款
        Jobs.tap(apply.findViewById(R.id.layout_check))
        var reasons: QuestionDialog? = null
        // Reassigns reasons on each poll until the dialog exists and lists three reasons.
        assertTrue(until { reasons = apply.supportFragmentManager.fragments.filterIsInstance<QuestionDialog>().first(); reasons!!.mAdapter.data.size == 3 })
        // Picks reason 1, 商品质量问题, then confirms it.
        reasons!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(1, 0).performClick()
        reasons!!.requireView().findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(until { apply.findViewById<TextView>(R.id.tv_question).text == "商品质量问题" })

        Jobs.tap(apply.findViewById(R.id.tv_ok))
        // With type and reason set, the missing phone is reported.
        assertEquals("请输入您的联系电话", ShadowToast.getTextOfLatestToast())
        apply.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        apply.findViewById<EditText>(R.id.et_des).setText("艾条受潮")
        Thread.sleep(1400) // the button takes one tap in 1.3 s
        Jobs.tap(apply.findViewById(R.id.tv_ok))
        assertTrue(until { apply.isFinishing })
        assertEquals("已提交申请", ShadowToast.getTextOfLatestToast())
        val row = table("aftersales").single()
        // The request is stored with type return, the reason's text, the description and status
        // ing.
        assertEquals(listOf("return", "商品质量问题", "艾条受潮", "ing"), listOf("type", "reason", "content", "status").map { row[it].asString })
        // Submitting then opens 售后详情 for order 1.
        assertEquals("售后详情 1", shadowOf(apply).nextStartedActivity.let { "${it.getStringExtra("tag")} ${it.getStringExtra("ordertId")}" })
    }

    @Test
    fun afterSaleListDetailProgressAndCancel() {
        fresh()
        // Creates a refund request directly through the shopping service, synchronously, so the
        // list has one row.
        HttpManager.getShoppingService().aftersale(hashMapOf("type" to "refund", "reason" to 1, "phone" to "13800138000",
            "order_id" to "1", "order_item_id" to "1", "content" to "")).execute()
        // AfterListActivity is a fragment inside the screen that 我的 opens.
        val list = Jobs.mineEntry("售后列表").supportFragmentManager.fragments.filterIsInstance<AfterListActivity>().first() // from 我的
        // The tab with orderType all shows every request.
        val all = list.childFragmentManager.fragments.filterIsInstance<AfterFragment>().first { it.orderType == "all" }
        assertTrue(until { all.madapter.data.size == 1 })
        val rows = all.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // A refund row reads 仅退款, followed by the product name.
        assertEquals("仅退款 五年陈艾条 十支装", "${(rows.row(0, R.id.tv_state) as TextView).text} ${(rows.row(0, R.id.tv_name) as TextView).text}")
        rows.row(0, 0).performClick()

        val detail = screen<AfterSaleDetailActivity>(shadowOf(list.requireActivity()).nextStartedActivity)
        val state = detail.requireView().findViewById<TextView>(R.id.tv_order_state)
        // A new request shows the text for waiting on the merchant.
        assertTrue(until { state.text == "请等待商家处理" })
        Jobs.tap(detail.requireView().findViewById(R.id.view_click)) // 进度详情
        val log = screen<AfterSaleLogActivity>(shadowOf(detail.requireActivity()).nextStartedActivity)
        // The progress log holds a single step, 提交申请.
        assertTrue(until { log.mAdapter.data.map { it.reason } == listOf("提交申请") })
        Jobs.tap(detail.requireView().findViewById(R.id.layout_kefu)) // 联系客服
        // The contact button opens a screen tagged 客服.
        assertEquals("客服", shadowOf(detail.requireActivity()).nextStartedActivity.getStringExtra("tag"))

        // The single 取消 button cancels the request: the detail shows 售后已取消 and the stored status
        // becomes cancel.
        detail.requireView().findViewById<LinearLayout>(R.id.layout_button_bottom).texts().single { it.text == "取消" }.performClick()
        assertTrue(until { state.text == "售后已取消" })
        assertEquals("cancel", table("aftersales").single()["status"].asString)
    }
}
