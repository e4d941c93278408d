/*
 * Drives the diet screens under Robolectric against StubServer. Each test opens a screen through
 * the Jobs helpers and polls with Jobs.until until the stubbed answers have filled a list or page.
 * It then reads texts or taps a row with the texts and tap helpers from the kepu tests, and checks
 * the extras of the next started activity. Child list fragments are read from the parent's
 * childFragmentManager on every call. A list is picked by its tab name and its adapter contents,
 * because several instances of one list fragment class can sit side by side in a pager.
 */
package com.ant.module.diet

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ant.demo.R
import com.ant.module.diet.activity.DietDetailActivity
import com.ant.module.diet.fragment.DietListFragment
import com.ant.module.diet.fragment.ShicaiFragment
import com.ant.module.diet.fragment.YaoShanListFragment
import com.ant.module.home.fragment.find
import com.ant.module.kepu.page
import com.ant.module.kepu.tap
import com.ant.module.kepu.texts
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.openGl.fragment.NewMedicineFragment
import com.ant.module.openGl.fragment.ShiLiaoFDragment
import com.ant.module.openGl.fragment.YingYangFragment
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Diet: D1 食疗 browser, D2 a food's detail, D3 药膳 browser, D4 药膳详情. */
@RunWith(RobolectricTestRunner::class)
class DietJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    @Test
    fun d1DietTherapyByCategoryAndTab() {
        val diet = Jobs.dialog("食疗")
        val parent = (diet as DialogActivity).currentFragment as DietParentFragment
        // A lambda rather than a value: the pager adds its page fragments after the screen opens,
        // so each call re-reads the current children.
        val lists = { parent.childFragmentManager.fragments.filterIsInstance<DietListFragment>() }
        // Matches both the tab name and the loaded titles, so this stays null until the 水果 page
        // holds exactly 桃 then 苹果; other tabs' fragments are skipped.
        val fruit = { lists().firstOrNull { it.tabBean.name == "水果" && it.mAdapter.data.map { f -> f.title } == listOf("桃", "苹果") } }
        assertTrue(Jobs.until { fruit() != null })
        tap(fruit()!!.requireView(), "桃")
        // Tapping 桃 is expected to start DietDetailActivity with id 1 and title 桃 as string
        // extras.
        assertEquals(listOf(DietDetailActivity::class.java.name, "1", "桃"), shadowOf(diet).nextStartedActivity.let {
            listOf(it.component!!.className, it.getStringExtra("id"), it.getStringExtra("title")) })

        // Selects 搭配 in the tab list, then moves the pager to page 1 without animation; the 山药
        // list is then found by its name and a row count of 2.
        tap(parent.requireView().findViewById<RecyclerView>(R.id.rv_tab), "搭配")
        parent.requireView().findViewById<ViewPager2>(R.id.view_page).setCurrentItem(1, false)
        val yam = { lists().firstOrNull { it.tabBean.name == "山药" && it.mAdapter.itemCount == 2 } }
        assertTrue(Jobs.until { yam() != null })
        // Pairing rows show texts ending in " + ", so they are matched exactly, trailing space
        // included.
        assertTrue(texts(yam()!!.requireView()).containsAll(listOf("红枣 + ", "碱 + ", "山药")))
    }

    @Test
    fun d2FoodDetailShowsItsOwnPairingsAndRecipes() {
        // The fragment is re-found on each call of shicai because its content arrives after the
        // stub answers.
        val food = Jobs.open(Intent(RuntimeEnvironment.getApplication(), DietDetailActivity::class.java).putExtra("id", "3").putExtra("title", "山药"))
        val shicai = { food.supportFragmentManager.find<ShicaiFragment>()!!.requireView() }
        assertTrue(Jobs.until { texts(shicai()).containsAll(listOf("山药", "补脾养胃", "适宜人群", "脾虚者", "红枣 + ")) })
        // The pairings must be this food's own: 莲子, which does not pair with 山药 here, must be
        // absent.
        assertTrue("莲子 + " !in texts(shicai()))
        val pages = food.findViewById<ViewPager2>(R.id.view_page)
        pages.setCurrentItem(1, false)
        // A later pager page's fragment may not exist until the pager creates it, hence the
        // ?.view?.let … == true guard inside until.
        assertTrue(Jobs.until { food.supportFragmentManager.find<NewMedicineFragment>()?.view?.let { texts(it).containsAll(listOf("选购方法", "表皮光滑、须毛少的为佳", "保存方法")) } == true })
        pages.setCurrentItem(2, false)
        assertTrue(Jobs.until { food.supportFragmentManager.find<YingYangFragment>()?.view?.let { texts(it).containsAll(listOf("营养素", "蛋白质", "1.9克")) } == true })
        pages.setCurrentItem(3, false)
        assertTrue(Jobs.until { food.supportFragmentManager.find<ShiLiaoFDragment>()?.view?.let { "山药红枣粥" in texts(it) } == true })
        tap(food.supportFragmentManager.find<ShiLiaoFDragment>()!!.requireView(), "山药红枣粥")
        val next = shadowOf(food).nextStartedActivity
        // The recipe row is expected to open 药膳详情 with id 3.
        assertEquals(listOf("药膳详情", "3"), listOf(next.getStringExtra("tag"), next.getStringExtra("id")))
    }

    @Test
    fun d2AFoodThatIsGoneToastsTheServersWord() {
        // No food has id 99 on the stub server, so the test waits for a toast carrying the
        // server's message.
        Jobs.open(Intent(RuntimeEnvironment.getApplication(), DietDetailActivity::class.java).putExtra("id", "99"))
        assertTrue(Jobs.until { Jobs.toast() == "食材不存在" })
    }

    @Test
    fun d3MedicinalDietEachTabShowsItsOwnList() {
        val yaoshan = Jobs.dialog("药膳")
        val parent = (yaoshan as DialogActivity).currentFragment!!
        val lists = { parent.childFragmentManager.fragments.filterIsInstance<YaoShanListFragment>() }
        // Returns the first non-empty title list among lists with that tab name, or null; an empty
        // list means that page has not loaded yet.
        val titles = { tab: String -> lists().filter { it.tabBean.name == tab }.map { l -> l.mAdapter.data.map { it.title } }.firstOrNull { it.isNotEmpty() } }
        assertTrue(Jobs.until { titles("补气") == listOf("黄芪炖鸡", "蜜桃银耳羹") })
        parent.requireView().findViewById<ViewPager2>(R.id.view_page).setCurrentItem(1, false)
        assertTrue(Jobs.until { titles("安神") == listOf("百合莲子粥") })
        // The count of 1 picks the loaded 安神 page over any other instance with the same tab name.
        tap(lists().first { it.tabBean.name == "安神" && it.mAdapter.itemCount == 1 }.requireView(), "百合莲子粥")
        val next = shadowOf(yaoshan).nextStartedActivity
        assertEquals(listOf("药膳详情", "2"), listOf(next.getStringExtra("tag"), next.getStringExtra("id")))
    }

    @Test
    fun d4MedicinalDietDetailShowsItsSections() {
        val detail = Jobs.dialog("药膳详情") { putExtra("id", "1") }
        // On timeout, error() fails the test with the page's texts and the last toast, so the
        // failure shows what was on screen.
        assertTrue(Jobs.until { texts(page(detail)).containsAll(listOf("黄芪炖鸡", "补气养血", "功效", "补中益气", "食材", "黄芪30克，鸡半只", "做法", "禁忌")) } || error("${texts(page(detail))} ${Jobs.toast()}"))
    }
}
