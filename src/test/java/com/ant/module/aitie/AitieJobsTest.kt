/*
 * Drives the 艾贴 screens end to end under Robolectric against StubServer, which @Before starts and
 * @After stops around each test. Each test builds MainActivity, routes a BannerBean through
 * BannerHelper.startNewActivity, and takes the activity that route started with Jobs.next. It then
 * polls that screen's views with Jobs.until until the stub's data has loaded. The first test
 * checks the type list, each type's method list and the extras a method tap starts with; the
 * second checks the detail sections and the acupoint intent.
 */
package com.ant.module.aitie

import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.home.bean.BannerBean
import com.ant.module.kepu.page
import com.ant.module.kepu.tap
import com.ant.module.kepu.texts
import com.ant.module.xuewei.activity.XueWeiDetailActivity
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

/** 艾贴: A1 the methods by type, A2 a method's detail with its acupoints and moxibustion sections. */
@RunWith(RobolectricTestRunner::class)
class AitieJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    @Test
    fun a1BrowseByTypeOpensAMethod() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // link_type 8 opens the browse-by-type screen; the assertion below needs the stub to serve
        // exactly the two types and the first type's two methods.
        BannerHelper.startNewActivity(main, BannerBean(link_type = 8))
        val aitie = Jobs.next(main)
        // These are lambdas rather than values, so each poll looks the RecyclerView up again; that
        // is why types() is checked for null before texts() reads it.
        val types = { aitie.findViewById<RecyclerView>(R.id.rv_type) }
        val infos = { aitie.findViewById<RecyclerView>(R.id.rv_type_info) }
        assertTrue(Jobs.until { types() != null && texts(types()) == listOf("内科", "妇科") && texts(infos()) == listOf("失眠", "胃痛") })
        tap(types(), "妇科")
        // Tapping 妇科 reloads only the right-hand list, so that list is polled again until it holds
        // just 痛经.
        assertTrue(Jobs.until { texts(infos()) == listOf("痛经") })
        tap(infos(), "痛经")
        // nextStartedActivity takes the intent off the shadow's queue, so it returns the intent
        // queued by the tap.
        val next = shadowOf(aitie).nextStartedActivity
        // The extras are read in the order tag, aitie_id, name; aitie_id is a string extra, "3"
        // for 痛经 in the stub.
        assertEquals(listOf("艾贴方法", "3", "痛经"), listOf("tag", "aitie_id", "name").map { next.getStringExtra(it) })
    }

    @Test
    fun a2DetailShowsSectionsAndOpensAnAcupoint() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // link_type 17 with link_id "1" skips the browse screen and opens method 1's detail
        // directly.
        BannerHelper.startNewActivity(main, BannerBean(link_type = 17, link_id = "1", name = "失眠"))
        val detail = Jobs.next(main)
        assertTrue(Jobs.until {
            // containsAll ignores order and extra texts, so this only fails if one of the listed
            // headings or values is missing from the page.
            texts(page(detail)).containsAll(listOf("失眠", "分析", "心脾两虚，神失所养", "艾贴穴位", "三阴交", "百会", "辨证加灸",
                "心火旺", "神门", "时间疗程", "每晚睡前贴敷4小时，7天为一疗程", "爱心提示", "孕妇慎用"))
        })
        tap(page(detail), "百会")
        val next = shadowOf(detail).nextStartedActivity
        // The acupoint tap must start XueWeiDetailActivity with xuewei_id "3", carried as a string
        // extra.
        assertEquals(listOf(XueWeiDetailActivity::class.java.name, "3"), listOf(next.component!!.className, next.getStringExtra("xuewei_id")))
    }
}
