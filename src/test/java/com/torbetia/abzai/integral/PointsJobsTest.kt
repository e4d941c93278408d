/*
 * Drives the points screens of DialogActivity under Robolectric against StubServer, which is
 * started before and stopped after each test. Each test first logs in by posting the account to
 * the stub's login endpoint and putting the returned userinfo into UserManager. It then opens a
 * DialogActivity by its "tag" extra and polls the main looper with until while lists load. The
 * history test checks the balance and the tab filters. redeem walks the points mall from goods
 * grid to detail, spec sheet and confirm order, and the two redeem tests read the stub's users,
 * orders and wallet_log tables to see what the server recorded.
 */
package com.torbetia.abzai.integral

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserBean
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.ShopJobsKit.submitAndPayFromWallet
import com.ant.module.order.activity.ConfirmOrderActivity
import com.ant.module.order.adapter.ConfirmOrderAdapter
import com.ant.module.shop.adapter.ShopListAdapter
import com.ant.module.shop.dialog.ParmCheckDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torbetia.abzai.Jobs
import com.torbetia.abzai.integral.activity.IntegralListActivity
import com.torbetia.abzai.integral.fragment.IntegralFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** Points (DialogActivity "积分") against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class PointsJobsTest {

    @Before
    fun setUp() = StubServer.start()

    @After
    fun tearDown() {
        // The user is reset before the idle below, so the post this causes is drained within this
        // test and not left queued for the next one.
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle() // the user's LiveData posts; a post left in the queue would block later ones
        StubServer.stop()
    }

    private fun login() {
        // The call runs synchronously on the test thread, so UserManager already holds the user
        // when the activity is built afterwards.
        val body = FormBody.Builder().add("account", "13800138000").add("password", "123456").build()
        val text = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8077/api/user/login").post(body).build())
            .execute().body!!.string()
        // Only data.userinfo of the JSON reply is mapped to UserBean; a reply without it throws
        // here and fails the test.
        UserManager.userBean = Gson().fromJson(JsonParser.parseString(text).asJsonObject.getAsJsonObject("data").get("userinfo"), UserBean::class.java)
    }

    /**
     * Checks cond before each wait, so a condition that is already true returns at once. Otherwise
     * each round advances the main looper's clock by 100 ms and sleeps 20 ms of real time so
     * network threads can post results. The test fails with the given label once 10 seconds of
     * wall time have passed.
     */
    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun pointsBalanceAndHistoryByTab() {
        login()
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "积分")
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        val page = activity.currentFragment as IntegralListActivity
        // Finds the tab page whose type matches and renders each record as type_name followed by
        // wallet, so "每日签到" and "150" give "每日签到150". It returns null until that page and its
        // adapter exist, which lets until keep polling.
        fun rows(type: String) = page.childFragmentManager.fragments.filterIsInstance<IntegralFragment>()
            .firstOrNull { it.type == type }?.mAdapter?.data?.map { it.type_name + it.wallet }
        // The balance and the history arrive from the server, so the balance is asserted only
        // after all five records have loaded.
        until("history") { rows("all")?.size == 5 }
        assertEquals("320 积分", activity.findViewById<TextView>(R.id.tv_jifen).text.toString())
        assertEquals(listOf("积分兑换-30", "每日签到150", "积分过期-50", "活动赠送50", "注册赠送200"), rows("all"))
        // Tab index 2 is expected to hold the "reduce" page, which keeps only the two negative
        // entries of the five.
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        until("spending") { rows("reduce") == listOf("积分兑换-30", "积分过期-50") }
        Jobs.tapTab(activity.findViewById(R.id.tab_layout), "已失效")
        until("expired") { rows("nosend") == listOf("积分过期-50") }
        // Only the started intent's tag is checked; the mall activity itself is not built.
        Jobs.tap(activity.findViewById(R.id.tv_go))
        assertEquals("积分商城", shadowOf(activity).nextStartedActivity.getStringExtra("tag"))
    }

    /** 积分商城: taps goods row, 立即兑换, plus times the sheet's + and its button; returns the confirm-order screen once priced. */
    private fun redeem(row: Int, plus: Int = 0): ConfirmOrderActivity {
        login()
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "积分商城")
        val mall = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        val grid = mall.findViewById<RecyclerView>(R.id.recycler_view)
        // The goods grid fills asynchronously, so this waits for both goods before the layout pass
        // below.
        until("score goods") { (grid.adapter as ShopListAdapter).data.size == 2 }
        // An explicit measure and layout at 1080 by 4000 pixels creates view holders for the rows,
        // so findViewHolderForAdapterPosition can return the tapped row instead of null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 4000)
        val item = grid.findViewHolderForAdapterPosition(row)!!.itemView
        // The expected sold count is picked by index, so row must be 0 or 1.
        assertEquals(listOf("已兑换36件", "已兑换8件")[row], item.findViewById<TextView>(R.id.tv_num).text.toString())
        item.performClick()
        // The tap only records the started intent, so the detail DialogActivity is built from that
        // intent by hand; the same is done for the confirm screen below.
        val detail = Robolectric.buildActivity(DialogActivity::class.java, shadowOf(mall).nextStartedActivity).setup().get()
        val buy = detail.findViewById<TextView>(R.id.tv_buy)
        until("detail") { detail.findViewById<TextView>(R.id.tv_goods_title).text.isNotEmpty() }
        assertEquals("立即兑换", buy.text.toString())
        buy.performClick()
        // The spec sheet is added to the current fragment's child fragment manager, not to the
        // activity's.
        until("spec sheet") { detail.currentFragment!!.childFragmentManager.fragments.any { it is ParmCheckDialog } }
        val sheet = detail.currentFragment!!.childFragmentManager.fragments.filterIsInstance<ParmCheckDialog>().single().requireView()
        // Each tap of the add button raises the quantity by one; with plus at its default of 0 the
        // sheet keeps its starting quantity.
        repeat(plus) { Jobs.tap(sheet.findViewById(R.id.iv_add)) }
        sheet.findViewById<TextView>(R.id.tv_by).performClick()
        val confirm = Robolectric.buildActivity(ConfirmOrderActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The wait on carList ends once the confirm screen has priced the order.
        until("order priced") { confirm.viewModel.carList.value != null }
        return confirm
    }

    /**
     * Reads the stored balance straight from the stub's users table; first throws if no user has
     * that mobile.
     */
    private fun score() = StubServer.store().rows("users").first { it["mobile"].asString == "13800138000" }["score"].asLong

    @Test
    fun pointsMallRedeemDebitsThePointsOnTheServer() {
        val confirm = redeem(0, plus = 2) // 320 points reach 2 at 120
        // The toast shows the purchase limit of 2 was reached: 2 × 120 = 240 points, within the
        // 320 held.
        assertEquals("本次活动最多购买2件", ShadowToast.getTextOfLatestToast())
        assertEquals("-240积分", (confirm.findViewById<RecyclerView>(R.id.recycler_view).adapter as ConfirmOrderAdapter).data.last().price)
        confirm.submitAndPayFromWallet() // the pay dialog asks ¥0.00; paying takes the points
        // 320 − 240 = 80.
        assertEquals(80L, score())
        val order = StubServer.store().rows("orders").last()
        // The three order fields are joined into one string so a single assertion reports all of
        // them on a mismatch.
        assertEquals("score nosend 240", "${order["type"].asString} ${order["status_code"].asString} ${order["score_amount"].asLong}")
        assertEquals("积分兑换-240", StubServer.store().rows("wallet_log").last().let { it["type_name"].asString + it["wallet"].asString })
    }

    @Test
    fun redeemRefusedWhenPointsAreShort() {
        // Goods row 1 at quantity 1 is expected to cost more than the 320 points held; confirm is
        // tapped directly, without the wallet payment step.
        val confirm = redeem(1)
        confirm.findViewById<TextView>(R.id.tv_confirm).performClick()
        until("refused") { ShadowToast.getTextOfLatestToast() == "积分不足" }
        assertEquals(320L, score())
        // No order row is added by the refused attempt; the table still holds its 2 rows.
        assertEquals(2, StubServer.store().rows("orders").size)
    }
}
