/*
 * Drives the course screens through Robolectric while a StubServer runs for each test. The
 * catalogue test builds MainActivity and switches the bottom navigation to its second item. It
 * then waits for the tab pager to reach four pages and jumps to the last one. There it filters the
 * course list by a category tab and taps a course to check the extras of the intent it starts. The
 * detail test opens the detail page with an id extra, taps a lesson, waits for the embedded
 * VideoView to get its URI and then reads the visit count from the server's store.
 */
package com.ant.module.openGl

import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.home.fragment.SecondFragment
import com.ant.module.home.fragment.find
import com.ant.module.kepu.page
import com.ant.module.kepu.tap
import com.ant.module.kepu.texts
import com.ant.module.openGl.fragment.CourseFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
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

/** 课程: F8 the course catalogue on the 科普 tab, F9 a course's detail with its lessons and player. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {
    /**
     * The server exists only for the span of one test, so the asserts on StubServer.store() read
     * the state as that test left it.
     */
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    @Test
    fun f8CatalogueByCategoryOpensACourse() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        nav.selectedItemId = nav.menu.getItem(1).itemId
        // Kept as a lambda and re-run on each poll, because SecondFragment and its ViewPager2 only
        // appear after the navigation change is processed.
        val tabs = { main.supportFragmentManager.find<SecondFragment>()?.view?.findViewById<ViewPager2>(R.id.view_page) }
        // setCurrentItem(3) needs a fourth page to exist, so the page count is awaited first.
        Jobs.until { tabs()?.adapter?.itemCount == 4 }
        // smoothScroll false jumps straight to the page, so CourseFragment is created without an
        // animation to wait on.
        tabs()!!.setCurrentItem(3, false)
        val course = { main.supportFragmentManager.find<CourseFragment>()?.view }
        assertTrue(Jobs.until { course()?.let { texts(it).containsAll(listOf("王老师", "艾灸入门", "经络养生", "零基础学艾灸", "2讲|1520学习", "视频")) } == true })
        course()!!.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val list = { course()!!.findViewById<RecyclerView>(R.id.recycler_view) }
        // Both checks share one poll: the new category's course must appear and the first
        // category's course must be gone, so a list that only appended would not pass.
        assertTrue(Jobs.until { texts(list()).contains("十二经络精讲") && !texts(list()).contains("零基础学艾灸") })
        tap(list(), "十二经络精讲")
        // nextStartedActivity takes the intent the course row fired; the row opens the tag-driven
        // page with tag 课程详情 and the course id as a string.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(listOf("课程详情", "2"), listOf(next.getStringExtra("tag"), next.getStringExtra("id")))
    }

    @Test
    fun f9DetailListsLessonsAndPlaysOne() {
        // Jobs.dialog opens the tag page directly, without the catalogue, and the id extra selects
        // course 1.
        val detail = Jobs.dialog("课程详情") { putExtra("id", "1") }
        // The header reads 1521 learners where the catalogue card showed 1520, the same figure
        // checked in the store below.
        assertTrue(Jobs.until { texts(page(detail)).containsAll(listOf("零基础学艾灸", "2讲 | 1521人学习", "目录", "简介", "认识艾草", "安全施灸", "720次学习")) })
        tap(page(detail), "安全施灸")
        // Depth-first flattening of the view tree, root first, because the VideoView sits
        // somewhere below the video_player container.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        val video = all(page(detail).findViewById(R.id.video_player)).filterIsInstance<VideoView>().first()
        // Only the path suffix is compared, so any host prefix in the URI passes.
        assertTrue(Jobs.until { shadowOf(video).videoURIString?.endsWith("/static/course/v12.mp4") == true })
        // The first stored course's visit_number must equal the 1521 the detail header showed.
        assertEquals(1521, StubServer.store().obj("courses").getAsJsonArray("list")[0].asJsonObject["visit_number"].asInt)
    }
}
