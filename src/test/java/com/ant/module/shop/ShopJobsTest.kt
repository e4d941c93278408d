/*
 * Checks the shop home and a category listing by driving MainActivity and ShopItemActivity against
 * the stub server, which is started before and stopped after every test, with no user logged in.
 * It uses its own until, which waits up to eight seconds and throws AssertionError on timeout
 * instead of returning a Boolean, and texts(), which gathers the visible text of a view tree.
 * shopTab() builds MainActivity, selects its third bottom item and returns the
 * NewShopHomeFragment's view, inside which the tests then find tabs, pager and grids.
 */
package com.ant.module.shop

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.shop.adapter.ShopListAdapter
import com.ant.module.shop.fragment.NewShopHomeFragment
import com.ant.module.shop.fragment.ShopHomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.ant.module.community.BannerHelper
import com.ant.module.home.bean.BannerBean
import com.ant.module.mine.activity.ShopItemActivity
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Shop jobs (issue 21) through the app, against stubs/server on its seed data. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {

    @Before fun up() = StubServer.start()
    @After fun down() = StubServer.stop()

    /** Runs the main looper until [done] holds (real-time bound, Retrofit answers arrive on it). */
    private fun until(seconds: Long = 8, done: () -> Boolean) {
        // The loop advances the looper in 100 ms steps and also sleeps 20 ms of real time, giving
        // network threads time to post their answers.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        // Reaching here fails the test, so callers need no assertTrue around until.
        throw AssertionError("state not reached")
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // A view that is not VISIBLE hides its whole subtree; blank texts are skipped, and the
        // list follows a depth-first walk.
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /** The 商城 tab of the shell, as the user taps it; returns the tab's view. */
    private fun shopTab(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        // Index 2 is the 商城 item of the five-item menu; setting selectedItemId behaves the same as
        // tapping that item.
        nav.selectedItemId = nav.menu.getItem(2).itemId
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one NewShopHomeFragment among the activity's fragments.
        return main.supportFragmentManager.fragments.filterIsInstance<NewShopHomeFragment>().single().requireView()
    }

    @Test
    fun b1ShopHomeShowsCategoriesHeaderAndGoodsGrid() {
        val shop = shopTab()
        val tabs = shop.findViewById<TabLayout>(R.id.tab_layout)
        until { tabs.tabCount == 4 }
        assertEquals(listOf("首页", "艾灸器具", "艾草艾条", "养生茶饮"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = shop.findViewById<ViewPager>(R.id.view_page)
        // The first RecyclerView inside the pager is the home page's grid, whose header holds the
        // 领券中心 entry and the goods-tab chips.
        val grid = pager.findViewById<RecyclerView>(R.id.recycler_view)
        val goods = grid.adapter as ShopListAdapter
        // the home tab: header (banner, icons, goods tabs) and the first goods tab's grid
        until { goods.data.map { it.title } == listOf("五年陈艾条 十支装", "随身艾灸盒 单孔", "艾灸罐 温灸器") }
        assertTrue(texts(grid).containsAll(listOf("领券中心", "精选", "热销")))
        // the 热销 goods tab reloads the grid with that tab's goods
        val chips = grid.findViewById<RecyclerView>(R.id.home_type)
        // Taps the chip at adapter position 2 of the home_type list; the grid then reloads with
        // the two 热销 goods.
        Jobs.tap(chips.findViewHolderForAdapterPosition(2)!!.itemView)
        until { goods.data.map { it.title } == listOf("五年陈艾条 十支装", "红豆薏米茶 30袋") }
        // a category tab pages to that category's goods
        Jobs.tapTab(tabs, "艾草艾条")
        // Collects the ShopListAdapter of every child page that has a view, so the check finds the
        // category page whichever fragment instance holds it.
        val pages = { FragmentManager.findFragment<NewShopHomeFragment>(shop).childFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as? ShopListAdapter } }
        // Goods of page 2 are compared as a set, so their order is not checked there, unlike the
        // grid checks above.
        until { pager.currentItem == 2 && pages().any { p -> p.data.map { it.title }.toSet() == setOf("五年陈艾条 十支装", "纯艾绒 500克") } }
    }

    /** N11 a category's goods (link_type 27): ShopItemActivity titled with the category, its goods only. */
    @Test
    fun n11CategoryLinkListsThatCategorysGoods() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // link_type 27 with link_id 2 makes BannerHelper start a category screen; the intent is
        // taken from the shadow and then built into a real ShopItemActivity.
        BannerHelper.startNewActivity(main, BannerBean(link_id = "2", link_type = 27, name = "艾草艾条"))
        val intent = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(ShopItemActivity::class.java, intent).setup().get()
        val goods = page.findViewById<RecyclerView>(R.id.recycler_view).adapter as ShopListAdapter
        until { goods.data.map { it.title } == listOf("五年陈艾条 十支装", "纯艾绒 500克") }
        // The category name must appear among the toolbar's visible texts.
        assertTrue("艾草艾条" in texts(page.findViewById(R.id.toolBar)))
        // The activity returned by rotation must hold at least one ShopHomeFragment, and every one
        // must carry the category 艾草艾条.
        val turned = Jobs.rotate(page).supportFragmentManager.fragments.filterIsInstance<ShopHomeFragment>()
        assertTrue(turned.isNotEmpty() && turned.all { it.shopItemTypeBean.name == "艾草艾条" })
    }
}
