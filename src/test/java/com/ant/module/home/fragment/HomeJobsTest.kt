package com.ant.module.home.fragment

import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.community.bean.CommunityListBean
import com.ant.module.home.PinDialog
import com.ant.module.mine.activity.DialogActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Runs the main looper (where Retrofit answers arrive) until cond holds, for at most 10 s. */
fun idleUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

inline fun <reified T : Fragment> FragmentManager.find(): T? = all().filterIsInstance<T>().firstOrNull()

/** The home tab (首页) of MainActivity against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    private fun home(): Pair<MainActivity, HomeFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.find<HomeFragment>()!!
        idleUntil { home.requireView().findViewById<RecyclerView>(R.id.rv_1).adapter!!.itemCount > 0 }
        return main to home
    }

    private fun tag(main: MainActivity): String? = shadowOf(main).nextStartedActivity
        ?.also { assertEquals(DialogActivity::class.java.name, it.component!!.className) }?.getStringExtra("tag")

    @Test
    fun dashboardShowsTheHomePageAndEveryTapRoutes() {
        val (main, home) = home()
        val v = home.requireView()
        assertEquals(listOf(4, 5, 2), listOf(R.id.rv_1, R.id.rv_2, R.id.rv_3).map { v.findViewById<RecyclerView>(it).adapter!!.itemCount })
        assertEquals(3, home.bannerManager.banner.realCount)
        assertEquals("艾灸达人 刚刚兑换了 艾条一盒", home.marqueeView!!.messages[0].title)

        val pin = home.childFragmentManager.find<PinDialog>()!!
        assertEquals("端午艾草节", pin.bannerBean.name)
        pin.requireView().findViewById<ImageView>(R.id.iv_pic).performClick()
        assertEquals("积分商城", tag(main))

        v.findViewById<RecyclerView>(R.id.rv_1).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("健康测评", tag(main))
        home.marqueeView!!.getChildAt(1).performClick()
        assertEquals("健康测评", tag(main))
    }

    @Test
    fun feedKeepsTheChosenCategoryOnLoadMore() {
        val (_, home) = home()
        val v = home.requireView()
        val list = v.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.adapter!!.itemCount == 10 }
        val tabs = v.findViewById<TabLayout>(R.id.tab_layout2)
        assertEquals(listOf("文章精选", "养生资讯", "艾灸心得", "节气养生"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        idleUntil { list.adapter!!.itemCount == 10 && home.arrayList.size == 4 && titles(home).first() == "湿气重的五个信号" }
        v.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        idleUntil { list.adapter!!.itemCount > 10 }
        assertEquals(listOf(1, 4) + (7..15), items(home).map { it.community_id }.sorted())
    }

    private fun items(home: HomeFragment) = (home.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as com.ant.module.community.adapter.HomeListAdapter)
        .data.map { it as CommunityListBean }

    private fun titles(home: HomeFragment) = items(home).map { it.title }
}
