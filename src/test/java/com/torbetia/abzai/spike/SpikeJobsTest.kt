package com.torbetia.abzai.spike

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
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
    fun flashSaleOpensOnTheSessionUnderWayWithProgressPerRow() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "秒杀")
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        val page = activity.currentFragment as SpikeListActivity
        fun tab(type: String) = page.childFragmentManager.fragments.filterIsInstance<SpikeFragment>().firstOrNull { it.type == type }
        until("sales under way") { tab("ing")?.mAdapter?.data?.size == 2 }
        val adapter = tab("ing")!!.mAdapter
        val shown = adapter.data.indices.map { i ->
            val holder = adapter.createViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, adapter.getItemViewType(i)) as BaseViewHolder
            adapter.bindViewHolder(holder, i)
            holder.getView<TextView>(R.id.tv_name).text.toString() + " " + holder.getView<TextView>(R.id.tv_progress).text +
                " " + holder.getView<TextView>(R.id.tv_buy).isEnabled
        }
        assertEquals(listOf("五年陈艾条 十支装 已抢30% true", "艾灸罐 温灸器 已抢0% true"), shown)
        until("sessions ended and to come") { tab("ended")?.mAdapter?.data?.map { it.title } == listOf("红豆薏米茶 30袋") }
    }
}
