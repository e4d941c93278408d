package com.torbetia.abzai.raiders

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.google.android.material.tabs.TabLayout
import com.torbetia.abzai.Jobs
import com.torbetia.abzai.Jobs.until
import com.torbetia.abzai.raiders.fragment.VideoPlayFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** R1–R3: the guide (攻略) categories, video tutorials, and a learning article with its comments. */
@RunWith(RobolectricTestRunner::class)
class RaidersJobsTest {
    @After
    fun stop() = StubServer.stop()

    @Test
    fun r1CategoriesBecomeTabsAndTheLinkPicksOne() {
        Jobs.loginAs()
        val a = Jobs.dialog("赚钱攻略") { putExtra("type", "2") }
        val tabs = a.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(until { tabs.tabCount == 3 })
        assertEquals(listOf("新人教程", "推广技巧", "达人分享"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, a.findViewById<ViewPager>(R.id.view_page).currentItem)
    }

    @Test
    fun r2VideoTutorialPlaysTheTappedVideo() { // newest first: the first row is guide 2
        Jobs.loginAs()
        val a = Jobs.dialog("赚钱攻略")
        val list = { a.findViewById<ViewPager>(R.id.view_page).findViewById<RecyclerView>(R.id.recycler_view) }
        assertTrue(until { list()?.adapter?.itemCount == 2 })
        until { list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals("视频", started.getStringExtra("tag"))
        assertEquals(StubServer.store().base + "/static/video/v2.mp4", started.getStringExtra("video_url"))
        val v = Jobs.open(started) as DialogActivity
        assertTrue(v.supportFragmentManager.fragments.any { it is VideoPlayFragment })
    }

    @Test
    fun r3ArticleShowsAndTakesAComment() {
        Jobs.loginAs()
        val a = Jobs.dialog("学习详情") { putExtra("id", "3") }
        assertTrue(until { a.findViewById<TextView>(R.id.tv_content_title).text == "朋友圈这样发，转化翻倍" })
        assertTrue(until { a.findViewById<TextView>(R.id.tv_comment_num).text == "评论(0)" })
        val input = a.findViewById<EditText>(R.id.et_input)
        input.setText("学到了")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(until { a.findViewById<TextView>(R.id.tv_comment_num).text == "评论(1)" })
        assertEquals("评论成功", Jobs.toast())
        val saved = StubServer.store().rows("school_comments").single()
        assertEquals("学到了", saved["comment_content"].asString)
        assertEquals(1, Jobs.open(a.intent).let { b -> until { b.findViewById<TextView>(R.id.tv_comment_num).text == "评论(1)" }; b.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount })
    }

    @Test
    fun r3CommentWhileLoggedOutOpensLogin() {
        Jobs.loginAs("")
        val a = Jobs.dialog("学习详情") { putExtra("id", "3") }
        assertTrue(until { a.findViewById<TextView>(R.id.tv_content_title).text.isNotEmpty() })
        a.findViewById<EditText>(R.id.et_input).apply { setText("学到了") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("com.ant.module.login.activity.LoginActivity", shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(StubServer.store().rows("school_comments").isEmpty())
    }
}
