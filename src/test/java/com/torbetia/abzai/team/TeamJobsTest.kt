/*
 * Tests the team center and task center screens of DialogActivity, opened with Jobs.dialog and
 * polled with Jobs.until. center opens 团队中心 and waits until the total reads 4人, so every team test
 * starts with the center's data loaded. rows finds the list fragment, either the current fragment
 * itself or one of its tab pages picked by type, and names maps those rows to nicknames. Tiles are
 * either tapped and the started intent's tag checked, or the next screen is opened with Jobs.next
 * and its rows awaited. After each test the server stops, the user is cleared and the looper
 * drained.
 */
package com.torbetia.abzai.team

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.ShopJobsKit.row
import com.google.android.material.tabs.TabLayout
import com.torbetia.abzai.Jobs
import com.torbetia.abzai.Jobs.until
import com.torbetia.abzai.team.bean.OrderItemBean
import com.torbetia.abzai.team.bean.TeamListBean
import com.torbetia.abzai.team.fragment.MyOrderFragment
import com.torbetia.abzai.team.fragment.MyTeamFragment
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/** T1–T5: the team center (link_type 35) and what its tiles open, and the task center (link_type 32). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes: the center's rows fit the phone's screen as they do on a device
class TeamJobsTest {
    @After
    fun stop() {
        StubServer.stop()
        UserManager.setUserBean(null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun center() = Jobs.dialog("团队中心").also { t ->
        assertTrue(until { t.findViewById<TextView>(R.id.tv_num_total).text == "4人" })
    }

    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The rows the list fragments of the screen show (the fragment itself, or the pages of its tabs). */
    private fun rows(a: AppCompatActivity, type: String? = null): List<Any?>? {
        // The cast fails for any activity other than DialogActivity.
        val f = (a as DialogActivity).currentFragment!!
        // A list screen is itself a RefreshBaseFragment; a tabbed screen holds one per page among
        // its child fragments.
        val lists = if (f is RefreshBaseFragment<*>) listOf(f) else f.childFragmentManager.fragments.filterIsInstance<RefreshBaseFragment<*>>()
        // A null type takes the first list. The result is null until the list and its adapter
        // exist, which lets until retry.
        return lists.firstOrNull { type == null || it.type == type }?.mAdapter?.data
    }

    /**
     * The cast throws if a row is not a TeamListBean.
     */
    private fun names(a: AppCompatActivity, type: String? = null) = rows(a, type)?.map { (it as TeamListBean).nickname }

    @Test
    fun t1TeamCenterShowsTheTeamAndEarnings() {
        Jobs.loginAs()
        val t = center()
        assertEquals("艾灸达人", t.text(R.id.tv_user_name))
        assertEquals("ID:1", t.text(R.id.tv_des))
        assertEquals("黄金会员", t.text(R.id.tv_member_name))
        assertEquals("2人", t.text(R.id.tv_num_new))
        assertEquals("¥11.70", t.text(R.id.tv_shouyi_num))
        assertEquals("¥12.80", t.text(R.id.tv_price_total))
        assertEquals("1", t.text(R.id.tv_new_order))
        assertEquals("3", t.text(R.id.tv_order_total))
        // Each tile tap is checked only by the tag of the intent it starts; two tiles lead to
        // 今日订单.
        for ((id, tag) in listOf(R.id.view_total to "我的团队", R.id.layout_order to "今日订单", R.id.view_total_click to "今日订单",
                R.id.view_click_jiesun_all to "我的收益", R.id.layout_shouyie to "我的钱包")) {
            Jobs.tap(t.findViewById(id))
            assertEquals(tag, shadowOf(t).nextStartedActivity.getStringExtra("tag"))
        }
        Jobs.tap(t.findViewById(R.id.view_today))
        val today = Jobs.next(t)
        // Both orders of the two new members are accepted, since the test does not fix their
        // order.
        assertTrue(until { names(today) == listOf("艾叶青青", "暖宫小雨") || names(today) == listOf("暖宫小雨", "艾叶青青") })
        assertEquals("今日新增", today.text(R.id.tv_title))
    }

    @Test
    fun t2TeamMembersByLevel() {
        Jobs.loginAs()
        val t = center()
        Jobs.tap(t.findViewById(R.id.layout_my_team))
        val m = Jobs.next(t)
        // The "all" page must hold all 4 members and the level "1" page 2 of them.
        assertTrue(until { names(m, "all")?.size == 4 && names(m, "1")?.size == 2 })
        assertTrue(names(m, "1")!!.containsAll(listOf("养生小白", "艾叶青青")))
        // Tab index 2 is expected to hold the level "2" page.
        m.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        assertTrue(until { names(m, "2")?.toSet() == setOf("灸友老王", "暖宫小雨") })
    }

    @Test
    fun t3DistributionOrdersByDayAndStatus() {
        Jobs.loginAs()
        val t = center()
        Jobs.tap(t.findViewById(R.id.view_today_click))
        val o = Jobs.next(t)
        fun sns(type: String) = rows(o, type)?.map { (it as OrderItemBean).order_sn }
        assertTrue(until { sns("today") == listOf("202612170003") && sns("all")?.size == 3 })
        // The today page is picked by its type to read row texts from its RecyclerView.
        val list = ((o as DialogActivity).currentFragment!!.childFragmentManager.fragments
            .first { (it as MyOrderFragment).type == "today" }.requireView().findViewById<RecyclerView>(R.id.recycler_view))
        assertEquals("预计收益: ¥8.50", (list.row(0, R.id.tv_price) as TextView).text.toString())
        assertEquals("下单人：艾叶青青", (list.row(0, R.id.tv_name) as TextView).text.toString())
        Jobs.tap(t.findViewById(R.id.view_click_jiesun))
        val u = Jobs.next(t)
        // The unsettled earnings screen opens with its own single list, so rows is called without
        // a type.
        assertTrue(until { rows(u)?.map { (it as OrderItemBean).fx_status_text } == listOf("未结算", "未结算") })
        assertEquals("未结算收益", u.text(R.id.tv_title))
    }

    @Test
    fun t4EarningsLogListsTheCommissions() {
        Jobs.loginAs()
        val t = center()
        Jobs.tap(t.findViewById(R.id.layout_shouyi))
        val s = Jobs.next(t)
        val list = s.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(until { (list.adapter as BaseQuickAdapter<*, *>).data.size == 1 }) // not the empty view's one row
        assertEquals("好友下单佣金", (list.row(0, R.id.tv_title) as TextView).text.toString())
        assertEquals("+12.80", (list.row(0, R.id.tv_num) as TextView).text.toString())
    }

    @Test
    fun t5TaskCenterSignsInAndOpensATask() {
        Jobs.loginAs()
        val k = Jobs.dialog("任务中心")
        val tasks = k.findViewById<RecyclerView>(R.id.rv_task)
        // Five tasks and a balance of 320 must load before the list is expanded.
        assertTrue(until { tasks.adapter!!.itemCount == 5 && k.text(R.id.tv_jifen) == "320" })
        Jobs.tap(k.findViewById(R.id.tv_open))
        // The tv_open tap shows a sixth task at once, without waiting.
        assertEquals(6, tasks.adapter!!.itemCount)
        assertEquals("签到(0/1)", (tasks.row(0, R.id.tv_name) as TextView).text.toString())
        assertEquals("已完成", (tasks.row(4, R.id.tv_click) as TextView).text.toString())
        tasks.row(0, R.id.tv_click).performClick()
        assertTrue(until { Jobs.toast() == "签到成功" })
        // 320 + 10 = 330 after signing in.
        assertEquals(330L, Jobs.user(1)["score"].asLong)
        Jobs.tap(k.findViewById(R.id.layout_sign))
        // A second sign-in through layout_sign on the same day is refused with this toast.
        assertEquals("您今天已经签到，明天再来吧", Jobs.toast())
        tasks.row(2, R.id.tv_click).performClick() // 健康测评 +5积分
        assertEquals("健康测评", shadowOf(k).nextStartedActivity.getStringExtra("tag"))
        Jobs.tap(k.findViewById(R.id.layout_shop))
        assertEquals("积分商城", shadowOf(k).nextStartedActivity.getStringExtra("tag"))
    }
}
