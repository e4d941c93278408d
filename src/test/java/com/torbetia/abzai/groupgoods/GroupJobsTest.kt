package com.torbetia.abzai.groupgoods

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.torbetia.abzai.groupgoods.fragment.TodayGoodsFragment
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

/** Group-buys (DialogActivity "今日拼团") against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class GroupJobsTest {

    @Before
    fun setUp() { // the ports may be held a while by another test run on this machine
        val end = System.currentTimeMillis() + 180_000
        while (true) try {
            return StubServer.start()
        } catch (e: IllegalStateException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(500)
        }
    }

    @After
    fun tearDown() = StubServer.stop()

    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun todaysGroupBuysShowOnlyThoseUnderWayThenOpenOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "今日拼团")
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        val page = activity.currentFragment as TodayGoodsFragment
        until("group-buys") { page.mAdapter.data.isNotEmpty() }
        assertEquals(listOf("随身艾灸盒 单孔 49.00 12"), page.mAdapter.data.map { "${it.title} ${it.price} ${it.grouped_num}" })
        until("background") { (activity.findViewById<FrameLayout>(R.id.view_bg).background as? ColorDrawable)?.color == 0xFFE8483B.toInt() }
        page.mAdapter.getOnItemClickListener()!!.onItemClick(page.mAdapter, View(activity), 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("商品详情", next.getStringExtra("tag"))
        assertEquals(2, next.getIntExtra("id", 0))
        assertEquals("groupon", next.getStringExtra("type"))
    }
}
