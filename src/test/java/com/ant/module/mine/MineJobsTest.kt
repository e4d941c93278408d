package com.ant.module.mine

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.login.LoginViewModel
import com.ant.module.mine.adapter.MineAdapter
import com.ant.module.mine.fragment.NewMineAdapter
import com.ant.module.mine.fragment.MineFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** Mine jobs (N1) through the 我的 tab of the shell, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    @Before fun start() { StubServer.start(); UserManager.clearUser() }
    @After fun stop() = StubServer.stop()

    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return done()
    }

    /** Logs in through the app's login model and opens the 我的 tab. */
    private fun mineTab(mobile: String, pwd: String): MineFragment {
        LoginViewModel().loginByPwd(mobile, pwd)
        assertTrue(waitFor { UserHelper.isLogin() })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        nav.selectedItemId = nav.menu.getItem(4).itemId
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    private fun MineFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun mineOverviewShowsTheServerUser() {
        val mine = mineTab("13800138000", "123456")
        assertTrue(waitFor { mine.text(R.id.tv_jifen) == "320个" })
        assertEquals("艾灸达人", mine.text(R.id.tv_user_name))
        assertEquals("268.50元", mine.text(R.id.tv_wallet))
        assertEquals("黄金会员", mine.text(R.id.tv_vip))
        assertTrue(mine.text(R.id.tv_des).startsWith("有效期至："))
        assertEquals(2, (mine.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as NewMineAdapter).data.size)
        val orders = mine.requireView().findViewById<RecyclerView>(R.id.recycler_order).adapter as MineAdapter
        assertTrue(waitFor { orders.data[0].num == 1 }) // the seeded orders: one unpaid, one shipped
        assertEquals(listOf(1, 0), listOf(orders.data[1].num, orders.data[2].num))
    }

    @Test
    fun dailySignInOncePerDay() {
        val mine = mineTab("13800138000", "123456")
        assertTrue(waitFor { mine.text(R.id.tv_jifen) == "320个" && mine.text(R.id.tv_sign) == "立即签到" })
        mine.requireView().findViewById<android.view.View>(R.id.layout_sign).performClick()
        assertTrue(waitFor { mine.text(R.id.tv_sign) == "已签到" })
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast())
        assertEquals(330L, StubServer.store().rows("users")[0].get("score").asLong)
        Thread.sleep(1400)
        mine.requireView().findViewById<android.view.View>(R.id.layout_sign).performClick()
        assertEquals("您今天已经签到，明天再来吧", ShadowToast.getTextOfLatestToast())
    }
}
