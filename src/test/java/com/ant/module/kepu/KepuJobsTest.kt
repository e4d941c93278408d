/*
 * Tests the 科普 knowledge screens under Robolectric against StubServer and defines three view
 * helpers that the diet tests also import. texts walks a view tree and collects every TextView's
 * text, laying out each RecyclerView first so its rows exist. tap calls texts to force that
 * layout, finds the first TextView with the given text and clicks its row, the ancestor whose
 * parent is a RecyclerView. page returns the view of a DialogActivity's current fragment. Tests
 * open screens by tag, wait with shown until the expected texts appear, tap a row and compare the
 * next intent's tag, id and title.
 */
package com.ant.module.kepu

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.home.fragment.SecondFragment
import com.ant.module.home.fragment.all
import com.ant.module.home.fragment.find
import com.ant.module.kepu.fragment.BaikeFragment
import com.ant.module.kepu.fragment.JiJiuFragment
import com.ant.module.kepu.fragment.ZZFragment
import com.ant.module.mine.activity.DialogActivity
import com.ant.views.webview.AntWebView
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/** Every text under v, lists laid out in full (1080 px wide) first. */
internal fun texts(v: View): List<String> {
    if (v is RecyclerView) {
        // The UNSPECIFIED height lets the list grow as tall as all its rows, so every row is
        // bound, not only a screenful; 1080 px is the width used.
        v.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        v.layout(0, 0, 1080, v.measuredHeight)
    }
    // A RecyclerView is a ViewGroup, so after layout its rows are walked like any other children;
    // views that are neither give nothing.
    return when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Taps the list row (under root) that shows text. */
internal fun tap(root: View, text: String) {
    // Called for its side effect of laying out every list under root, so the row views exist
    // before the search.
    texts(root)
    fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
    // first throws NoSuchElementException when no TextView shows exactly that text.
    val label = all(root).first { it is TextView && it.text.toString() == text }
    // Climbs from the label to the view whose parent is a RecyclerView, the row's item view, and
    // clicks it; throws when the label is not inside a list.
    generateSequence(label) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
}

/**
 * Throws when the activity is not a DialogActivity or has no current fragment.
 */
internal fun page(activity: AppCompatActivity): View = (activity as DialogActivity).currentFragment!!.requireView()

/** 科普 knowledge: K1 百科 page, K2 中医知识, K3 急救知识, K4 慢病, K5 养生误区, K6 an article, K7 症状调理, K8 症状详情. */
@RunWith(RobolectricTestRunner::class)
class KepuJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    // True once all the texts are on the page; if Jobs.until gives up, error() fails with the
    // page's texts and the last toast.
    private fun shown(activity: AppCompatActivity, vararg what: String) =
        Jobs.until { texts(page(activity)).containsAll(what.toList()) } || error("${texts(page(activity))} ${Jobs.toast()}")

    // Consumes the next started intent and returns its tag, id and title.
    private fun opened(from: AppCompatActivity) = shadowOf(from).nextStartedActivity.let {
        listOf(it.getStringExtra("tag"), it.getStringExtra("id"), it.getStringExtra("title"))
    }

    @Test
    fun k1EncyclopediaPageOpensItsEntries() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        nav.selectedItemId = nav.menu.getItem(1).itemId
        val tabs = { main.supportFragmentManager.find<SecondFragment>()?.view?.findViewById<ViewPager2>(R.id.view_page) }
        Jobs.until { tabs()?.adapter?.itemCount == 4 }
        tabs()!!.setCurrentItem(2, false)
        // Waits for the three 百科 entries; texts(grid) then lays the grid out so position 2 has a
        // view holder.
        Jobs.until { main.supportFragmentManager.find<BaikeFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 3 }
        val grid = main.supportFragmentManager.find<BaikeFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        texts(grid)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("中医知识", shadowOf(main).nextStartedActivity.getStringExtra("tag"))
    }

    @Test
    fun k2TcmKnowledgeByGroupOpensAnArticleK6() {
        val list = Jobs.dialog("中医知识")
        assertTrue(shown(list, "中医基础", "阴阳五行", "气血津液", "经络穴位", "十二经脉"))
        tap(page(list), "气血津液")
        // peek leaves the intent queued, so opened can still consume it afterwards.
        val intent = shadowOf(list).peekNextStartedActivity()
        assertEquals(listOf("中医详情", "2", "气血津液"), opened(list))
        val article = Jobs.open(intent)
        // The article body is loaded with loadDataWithBaseURL, and the shadow records the last
        // such call.
        Jobs.until { shadowOf(page(article).findViewById<AntWebView>(R.id.mWebView)).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(page(article).findViewById<AntWebView>(R.id.mWebView)).lastLoadDataWithBaseURL.data.contains("气为血之帅"))
        assertTrue("气血津液" in texts(page(article)))
    }

    @Test
    fun k6AnArticleThatIsGoneToastsTheServersWord() {
        // No article has id 99; the server's message is expected as a toast.
        Jobs.dialog("慢病详情") { putExtra("id", "99"); putExtra("title", "x") }
        assertTrue(Jobs.until { Jobs.toast() == "文章不存在" })
    }

    @Test
    fun k3FirstAidListOpensAnEntry() {
        val list = Jobs.dialog("急救知识")
        assertTrue(shown(list, "外伤急救", "烫伤怎么办", "流鼻血", "急症处理", "中暑急救"))
        tap(page(list), "中暑急救")
        assertEquals(listOf("急救详情", "6", "中暑急救"), opened(list))
        // After rotation the recreated list still shows its entries, and every JiJiuFragment keeps
        // isJiJiu true.
        val turned = Jobs.rotate(list)
        assertTrue(shown(turned, "外伤急救", "中暑急救"))
        assertTrue(turned.supportFragmentManager.fragments.filterIsInstance<JiJiuFragment>().all { it.isJiJiu })
    }

    @Test
    fun k4ChronicDiseaseCategoriesListTheirArticles() {
        val cates = Jobs.dialog("慢病列表")
        assertTrue(shown(cates, "心脑血管", "高血压", "冠心病", "代谢疾病", "糖尿病"))
        tap(page(cates), "高血压")
        val intent = shadowOf(cates).peekNextStartedActivity()
        assertEquals(listOf("慢病", "311", "高血压"), opened(cates))
        val list = Jobs.open(intent)
        assertTrue(shown(list, "高血压日常调养", "高血压的饮食"))
        // Only articles of category 311 are listed; one from another category must be absent.
        assertTrue("糖尿病饮食指导" !in texts(page(list)))
        tap(page(list), "高血压的饮食")
        assertEquals(listOf("慢病详情", "8", "高血压的饮食"), opened(list))
    }

    @Test
    fun k5HealthMythsOpenTheirArticle() {
        val list = Jobs.dialog("养生误区")
        assertTrue(shown(list, "空腹喝牛奶会伤胃？", "出汗越多越排毒？"))
        tap(page(list), "出汗越多越排毒？")
        assertEquals(listOf("慢病详情", "11", "出汗越多越排毒？"), opened(list))
    }

    @Test
    fun k7SymptomCareListsEachTabsSymptoms() {
        val care = Jobs.dialog("症状调理")
        val fm = (care as DialogActivity).currentFragment!!.childFragmentManager
        // The first tab's ZZFragment is expected to list 失眠 and 头痛, in that order.
        assertTrue(Jobs.until { fm.find<ZZFragment>()?.mAdapter?.data?.map { it.title } == listOf("失眠", "头痛") })
        page(care).findViewById<ViewPager2>(R.id.view_page).setCurrentItem(1, false)
        // Filters by tab name and isResumed, so the shown 妇科 page is picked.
        val gyn = { fm.fragments.filterIsInstance<ZZFragment>().firstOrNull { it.tabBean.name == "妇科" && it.isResumed } }
        assertTrue(Jobs.until { gyn()?.let { "痛经" in texts(it.requireView()) } == true })
        tap(gyn()!!.requireView(), "痛经")
        assertEquals(listOf("症状详情", "3", "痛经"), opened(care))
        // After rotation both tab pages, 内科 and 妇科, are looked up in the whole recreated fragment
        // tree.
        val turned = (Jobs.rotate(care) as DialogActivity).supportFragmentManager.all()
        assertTrue(turned.filterIsInstance<ZZFragment>().map { it.tabBean.name }.containsAll(listOf("内科", "妇科")))
    }

    @Test
    fun k8SymptomDetailShowsItsSections() {
        val detail = Jobs.dialog("症状详情") { putExtra("id", "3"); putExtra("title", "痛经") }
        assertTrue(shown(detail, "简介", "经期小腹疼痛", "形成原因", "寒凝血瘀", "有哪些症状", "预防方法", "饮食宜忌", "辅助艾灸疗法", "艾灸关元、气海"))
    }
}
