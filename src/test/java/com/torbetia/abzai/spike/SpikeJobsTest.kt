/*
 * Tests the flash sale page of DialogActivity against StubServer, which is started before and
 * stopped after each test, with the user cleared and the looper drained. The page holds one
 * SpikeFragment per session type, found among its child fragments by type, such as "ing" or
 * "ended". until polls the main looper while their adapters fill. The first test binds each
 * under-way row by hand and checks its name, progress and buy state. The second follows a sale
 * from list to detail, spec sheet and confirm order, then checks the stub's orders table for the
 * sale price.
 */
package com.torbetia.abzai.spike

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.ShopJobsKit
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.order.activity.ConfirmOrderActivity
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.dialog.ParmCheckDialog
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.Jobs
import com.torbetia.abzai.spike.activity.SpikeListActivity
import com.torbetia.abzai.spike.fragment.SpikeFragment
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
import stubserver.StubServer
import java.time.Duration

/** Flash sale (DialogActivity "秒杀") against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SpikeJobsTest {

    @Before
    fun setUp() = StubServer.start()

    @After
    fun tearDown() {
        StubServer.stop()
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The same 10-second loop as in the points tests: the main looper is advanced 100 ms per round
     * and the test fails with the label on timeout.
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
    fun flashSaleOpensOnTheSessionUnderWayWithProgressPerRow() {
        // This test opens the page without logging in.
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "秒杀")
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        val page = activity.currentFragment as SpikeListActivity
        fun tab(type: String) = page.childFragmentManager.fragments.filterIsInstance<SpikeFragment>().firstOrNull { it.type == type }
        until("sales under way") { tab("ing")?.mAdapter?.data?.size == 1 }
        val adapter = tab("ing")!!.mAdapter
        // Rows are bound by hand, using a fresh holder from a throwaway RecyclerView and then
        // bindViewHolder, so their texts can be read without laying out the page.
        val shown = adapter.data.indices.map { i ->
            val holder = adapter.createViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, adapter.getItemViewType(i)) as BaseViewHolder
            adapter.bindViewHolder(holder, i)
            // Each row becomes "name progress enabled", e.g. "艾灸罐 温灸器 已抢30% true".
            holder.getView<TextView>(R.id.tv_name).text.toString() + " " + holder.getView<TextView>(R.id.tv_progress).text +
                " " + holder.getView<TextView>(R.id.tv_buy).isEnabled
        }
        assertEquals(listOf("艾灸罐 温灸器 已抢30% true"), shown)
        // Only titles are compared for the ended sessions.
        until("sessions ended and to come") { tab("ended")?.mAdapter?.data?.map { it.title } == listOf("红豆薏米茶 30袋") }
    }

    /** G3 a sale under way opened from 秒杀: its detail at the sale price with 立即秒杀; the order made is charged the sale price. */
    @Test
    fun saleUnderWayIsShownAndOrderedAtTheSalePrice() {
        ShopJobsKit.fresh()
        val activity = Jobs.dialog("秒杀") as DialogActivity
        val page = activity.currentFragment as SpikeListActivity
        val ing = { page.childFragmentManager.fragments.filterIsInstance<SpikeFragment>().firstOrNull { it.type == "ing" } }
        until("sales under way") { ing()?.mAdapter?.data?.size == 1 }
        Jobs.tap(ing()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(0, 0))
        val detail = Jobs.next(activity)
        // ShopDetailActivity is held as a fragment of the detail DialogActivity; its child manager
        // hosts the spec sheet tapped below.
        val goods = detail.supportFragmentManager.fragments.filterIsInstance<ShopDetailActivity>().single()
        until("sale detail") { detail.findViewById<TextView>(R.id.tv_buy).text == "立即秒杀" }
        assertTrue(Jobs.label(detail.window.decorView, "秒杀价¥29.90") != null) // the sale price, not the plain 45.00
        Jobs.tap(detail.findViewById(R.id.tv_buy))
        until("spec sheet") { goods.childFragmentManager.fragments.any { it is ParmCheckDialog } }
        Jobs.tap(goods.childFragmentManager.fragments.filterIsInstance<ParmCheckDialog>().single().requireView().findViewById(R.id.tv_by))
        val confirm = Jobs.next(detail) as ConfirmOrderActivity
        until("priced") { confirm.viewModel.carList.value != null }
        Jobs.tap(confirm.findViewById(R.id.tv_confirm))
        // createOrderBean is set once the order is created, after which the stub's last order row
        // is read.
        until("ordered") { confirm.viewModel.createOrderBean.value != null }
        assertEquals("29.90", ShopJobsKit.table("orders").last()["total_fee"].asString)
    }
}
