/*
 * Tests the home tab, search, the Q&A screens and the 科普 tab of MainActivity under Robolectric
 * against StubServer. It also defines the looper and fragment helpers that the other module tests
 * import. idleUntil runs queued main-looper work until a condition holds. FragmentManager.all
 * flattens a fragment tree depth-first, and find returns the first fragment of a given type in it.
 * home() and science() build MainActivity and wait for the stubbed data. Each test then clicks
 * views and reads either the next started intent's tag or the stub's tables through ShopJobsKit.
 * Teardown stops the server, clears the user and drains the looper.
 */
package com.ant.module.home.fragment

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ant.module.home.SearchActivity
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.shop.dialog.AutoFlowLayout
import com.blankj.utilcode.util.SPUtils
import com.ant.module.dialog.ShareDialog
import com.ant.module.home.InputDialog
import com.ant.module.order.ShopJobsKit
import com.ant.views.CheckImageView
import com.torbetia.abzai.Jobs
import org.robolectric.shadows.ShadowDialog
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
    // idle() runs only work already due, without moving the clock; answers produced on other
    // threads arrive between rounds, hence the short sleep.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * Depth-first in fragment order: each fragment comes before all of its children, so find returns a
 * parent before its nested fragments. The tree is read as it is at the call, so callers call again
 * while waiting.
 */
fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/**
 * Null when no fragment of type T exists anywhere in the tree; reified T lets filterIsInstance
 * test the type at runtime.
 */
inline fun <reified T : Fragment> FragmentManager.find(): T? = all().filterIsInstance<T>().firstOrNull()

/** The home tab (首页) of MainActivity against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() {
        StubServer.stop()
        com.ant.base.user.UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun home(): Pair<MainActivity, HomeFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.find<HomeFragment>()!!
        // Waits for the first grid to fill, so every test starts from a loaded home page.
        idleUntil { home.requireView().findViewById<RecyclerView>(R.id.rv_1).adapter!!.itemCount > 0 }
        return main to home
    }

    // Consumes the next started intent, asserts it targets DialogActivity and returns its tag;
    // null when nothing was started.
    private fun tag(main: MainActivity): String? = shadowOf(main).nextStartedActivity
        ?.also { assertEquals(DialogActivity::class.java.name, it.component!!.className) }?.getStringExtra("tag")

    @Test
    fun dashboardShowsTheHomePageAndEveryTapRoutes() {
        val (main, home) = home()
        val v = home.requireView()
        // The three grids are expected to hold 4, 5 and 2 items from the stub's home data.
        assertEquals(listOf(4, 5, 2), listOf(R.id.rv_1, R.id.rv_2, R.id.rv_3).map { v.findViewById<RecyclerView>(it).adapter!!.itemCount })
        assertEquals(5, home.bannerManager.banner.realCount)
        assertEquals("艾灸达人 刚刚兑换了 艾条一盒", home.marqueeView!!.messages[0].title)

        // The pin dialog lives in the home fragment's child manager, not the activity's.
        val pin = home.childFragmentManager.find<PinDialog>()!!
        assertEquals("端午艾草节", pin.bannerBean.name)
        pin.requireView().findViewById<ImageView>(R.id.iv_pic).performClick()
        assertEquals("积分商城", tag(main))

        // Row 3 of the first grid and the marquee's second child are both expected to route to
        // 健康测评.
        v.findViewById<RecyclerView>(R.id.rv_1).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("健康测评", tag(main))
        home.marqueeView!!.getChildAt(1).performClick()
        assertEquals("健康测评", tag(main))

        // A second MainActivity is built and rotated. The PinDialog must come back inside the
        // recreated fragment tagged tag_home with the same banner.
        val turned = Jobs.rotate(home().first)
        val restored = turned.supportFragmentManager.findFragmentByTag("tag_home")!!.childFragmentManager.find<PinDialog>()!!
        assertEquals("端午艾草节", restored.bannerBean.name)
    }

    @Test
    fun feedKeepsTheChosenCategoryOnLoadMore() {
        val (_, home) = home()
        val v = home.requireView()
        val list = v.findViewById<RecyclerView>(R.id.recycler_view)
        // The first page of the feed holds 10 items.
        idleUntil { list.adapter!!.itemCount == 10 }
        val tabs = v.findViewById<TabLayout>(R.id.tab_layout2)
        assertEquals(listOf("文章精选", "养生资讯", "艾灸心得", "节气养生"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        // The wait also checks four categories and the new first title, so it cannot pass on the
        // previous tab's list, which also has 10 items.
        idleUntil { list.adapter!!.itemCount == 10 && home.arrayList.size == 4 && titles(home).first() == "湿气重的五个信号" }
        v.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        idleUntil { list.adapter!!.itemCount > 10 }
        // Compared sorted, the ids must be 1, 4 and 7 through 15, eleven in all: the ten of the
        // chosen category's first page plus one loaded more.
        assertEquals(listOf(1, 4) + (7..15), items(home).map { it.community_id }.sorted())
    }

    // Casts each row to CommunityListBean; a row of another type throws ClassCastException.
    private fun items(home: HomeFragment) = (home.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as com.ant.module.community.adapter.HomeListAdapter)
        .data.map { it as CommunityListBean }

    private fun titles(home: HomeFragment) = items(home).map { it.title }

    /** H3: hot words, a search by chip and by the keyboard, results by type, history kept and cleared, a tap routes; a failed search closes its dialog. */
    @Test
    fun searchKeepsHistoryAndRoutes() {
        // Empties the saved search history, so the history counts below start from nothing.
        SPUtils.getInstance().put("list_search", "")
        val (main, home) = home()
        home.requireView().findViewById<View>(R.id.layout_search).performClick()
        // SearchActivity is built from the intent that the home's search bar started.
        val ctl = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val act = ctl.get()
        val hot = act.findViewById<AutoFlowLayout>(R.id.flow_layout)
        idleUntil { hot.childCount == 5 }
        // Hot word 2 starts a search; three results are expected.
        hot.getChildAt(2).performClick()
        val rv = act.findViewById<RecyclerView>(R.id.rv_search)
        idleUntil { act.mAdapter.data.size == 3 }
        // Each row is bound into a fresh view holder of view type 0 to read its type label,
        // without laying the list out.
        assertEquals(listOf("资讯", "资讯", "商品"), (0..2).map { i ->
            act.mAdapter.createViewHolder(rv, 0).also { act.mAdapter.bindViewHolder(it, i) }.getView<TextView>(R.id.tv_type).text.toString() })
        assertEquals(View.VISIBLE, rv.visibility)

        // IME_ACTION_SEARCH fires the editor listener, which searches for 艾条.
        act.findViewById<EditText>(R.id.et_input).apply { setText("艾条") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { act.mAdapter.data.map { it.title } == listOf("五年陈艾条 十支装") }
        // The newest query comes first: 艾条 ahead of the earlier chip search.
        assertEquals(listOf("艾条", "祛湿"), act.history.value)
        act.mAdapter.getOnItemClickListener()!!.onItemClick(act.mAdapter, rv, 0)
        // The goods result is expected to open 商品详情 with an int id of 1.
        assertEquals("商品详情" to 1, shadowOf(act).nextStartedActivity.let { it.getStringExtra("tag") to it.getIntExtra("id", 0) })

        ctl.pause().stop() // the history is kept on leaving
        // A new SearchActivity reads back both saved words as two chips; clearing them hides the
        // whole history layout.
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(2, again.findViewById<AutoFlowLayout>(R.id.flow_history).childCount)
        again.findViewById<View>(R.id.tv_delete_history).performClick()
        assertEquals(View.GONE, again.findViewById<View>(R.id.layout_history).visibility)

        // With the server stopped the search fails; its loading dialog must show and then close.
        StubServer.stop()
        again.clickSearch("失眠")
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    /** H8: a question's detail: like (count and mark), an answer that shows at the top of the list, share. */
    @Test
    fun questionDetailLikeAnswerShare() {
        ShopJobsKit.fresh()
        val page = Jobs.dialog("问题详情") { putExtra("ask_id", "1") }.supportFragmentManager.find<QuesDetailFragment>()!!
        val v = page.requireView()
        fun text(id: Int) = v.findViewById<TextView>(id).text.toString()
        idleUntil { text(R.id.tv_ask_name) == "晚上睡不着，艾灸哪个穴位好？" && page.mAdapter.data.size == 1 }
        // Before the like the count reads 赞 5 with a space, and after it 赞6 without one, so both
        // are matched exactly as shown.
        assertEquals(listOf("赞 5", "浏览 31"), listOf(text(R.id.tv_zan), text(R.id.tv_look)))

        v.findViewById<View>(R.id.layout_like).performClick()
        idleUntil { text(R.id.tv_zan) == "赞6" && v.findViewById<CheckImageView>(R.id.check_view).isChecked }
        // The like is stored with type 8 and the question's id as a string.
        assertEquals(1, ShopJobsKit.table("likes").count { it["type"].asInt == 8 && it["id"].asString == "1" })

        v.findViewById<View>(R.id.tv_comment).performClick()
        // Lets the comment tap show InputDialog before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val input = page.childFragmentManager.find<InputDialog>()!!.requireView()
        input.findViewById<EditText>(R.id.et_content).setText("睡前灸涌泉十分钟")
        input.findViewById<View>(R.id.tv_ok).performClick()
        // The new answer must appear at the top of the list, and the store then holds two answers
        // for ask 1.
        idleUntil { page.mAdapter.data.first().comment_content == "睡前灸涌泉十分钟" }
        assertEquals(2, ShopJobsKit.table("ask_comments").count { it["ask_id"].asInt == 1 })

        v.findViewById<View>(R.id.layout_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, page.childFragmentManager.find<ShareDialog>() != null)
        // After rotation the recreated ShareDialog must still carry type share_ask and the
        // question's id.
        val turned = Jobs.rotate(page.requireActivity() as AppCompatActivity).supportFragmentManager.find<ShareDialog>()!!
        assertEquals("share_ask" to "1", turned.type to turned.shareId)
    }

    /** H7: posting a question under a theme chip; logged out, 发布 opens the login screen and posts nothing. */
    @Test
    fun askQuestionUnderATheme() {
        // After fresh(null) 发布 is expected to open LoginActivity; after fresh() the same form
        // posts.
        ShopJobsKit.fresh(null)
        var act = Jobs.dialog("问题发布")
        act.findViewById<EditText>(R.id.et_input).setText("艾灸后更难入睡怎么办")
        act.findViewById<View>(R.id.tv_release).performClick()
        assertEquals("com.ant.module.login.activity.LoginActivity", shadowOf(act).nextStartedActivity.component!!.className)

        ShopJobsKit.fresh()
        act = Jobs.dialog("问题发布")
        val chips = act.findViewById<AutoFlowLayout>(R.id.flow_layout)
        idleUntil { chips.childCount == 3 }
        act.findViewById<EditText>(R.id.et_input).setText("艾灸后更难入睡怎么办")
        // Tapping chip 1 and then chip 0 leaves only one theme in front of the text, so a later
        // chip replaces an earlier one; the theme is stored without its #.
        chips.getChildAt(1).performClick()
        chips.getChildAt(0).performClick()
        assertEquals("#失眠调理 艾灸后更难入睡怎么办", act.findViewById<EditText>(R.id.et_input).text.toString())
        act.findViewById<View>(R.id.tv_release).performClick()
        // Posting finishes the form; the toast and the last asks row are checked afterwards.
        idleUntil { act.isFinishing }
        assertEquals("发布成功", Jobs.toast())
        val ask = ShopJobsKit.table("asks").last()
        assertEquals(listOf("失眠调理", "艾灸后更难入睡怎么办"), listOf(ask["theme"].asString, ask["title"].asString))
    }

    /** The 科普 tab (MainActivity's second) and its pager. */
    private fun science(): Pair<MainActivity, androidx.viewpager2.widget.ViewPager2> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.main_navigation)
        // Selecting the second bottom-navigation item shows SecondFragment, whose four tabs come
        // from the server.
        nav.selectedItemId = nav.menu.getItem(1).itemId
        idleUntil { main.supportFragmentManager.find<SecondFragment>()?.list?.size == 4 }
        return main to main.supportFragmentManager.find<SecondFragment>()!!.requireView().findViewById(R.id.view_page)
    }

    /** H4: the 科普 tab's tabs come from the server, each page chosen by its link_type. */
    @Test
    fun scienceTabPagesByLinkType() {
        val (main, pager) = science()
        val tabs = main.supportFragmentManager.find<SecondFragment>()!!.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("社区", "有问必答", "百科", "课程"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = listOf(com.ant.module.community.activity.CommunityListFragment::class.java, QuesFragment::class.java,
            com.ant.module.kepu.fragment.BaikeFragment::class.java, com.ant.module.openGl.fragment.CourseFragment::class.java)
        // Each page must become resumed after the pager moves to it; any fragment of that class
        // anywhere in the tree counts.
        pages.forEachIndexed { i, cls ->
            pager.currentItem = i
            idleUntil { main.supportFragmentManager.all().any { cls.isInstance(it) && it.isResumed } }
        }
    }

    /** H5: the Q&A page: questions with their answers, the theme tags and one topic circle; a tag opens its circle, 提问 the post form. */
    @Test
    fun qaHomeRoutes() {
        val (main, pager) = science()
        pager.currentItem = 1
        // Page 1 is expected to load 13 questions, and question 1 to have a single answer.
        idleUntil { main.supportFragmentManager.find<QuesFragment>()?.askAdapter?.data?.size == 13 }
        val qa = main.supportFragmentManager.find<QuesFragment>()!!
        assertEquals("可以灸涌泉和神门", qa.askAdapter.data.first { it.id == 1 }.comment.single().comment_content)
        assertEquals(11, qa.topPicAdapter.data.size)
        // The theme label's text includes two spaces and " >", as shown.
        assertEquals("#失眠调理  >", qa.requireView().findViewById<TextView>(R.id.iv_pic).text.toString())
        // Chip 1 is expected to open the 话题圈 of 艾灸入门.
        qa.requireView().findViewById<AutoFlowLayout>(R.id.flow_layout).getChildAt(1).performClick()
        shadowOf(main).nextStartedActivity.let { assertEquals("话题圈" to "艾灸入门", it.getStringExtra("tag") to it.getStringExtra("theme")) }
        qa.requireView().findViewById<View>(R.id.tv_release).performClick()
        assertEquals("问题发布", shadowOf(main).nextStartedActivity.getStringExtra("tag"))
    }

    /** H6: a topic circle pages its questions; a tap opens one. */
    @Test
    fun topicCirclePages() {
        val act = Jobs.dialog("话题圈") { putExtra("theme", "失眠调理") }
        val page = act.supportFragmentManager.find<QuestListFragment>()!!
        // Ten questions on the first page and eleven after load more.
        idleUntil { page.mAdapter.data.size == 10 }
        assertEquals("#失眠调理", act.findViewById<TextView>(R.id.tv_theme_name).text.toString())
        act.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        idleUntil { page.mAdapter.data.size == 11 }
        // Tapping the first row is expected to open question 4.
        act.findViewById<RecyclerView>(R.id.recycler_view).row(0, 0).performClick()
        assertEquals("问题详情" to "4", shadowOf(act).nextStartedActivity.let { it.getStringExtra("tag") to it.getStringExtra("ask_id") })
    }
}
