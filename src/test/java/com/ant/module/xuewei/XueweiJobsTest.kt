/*
 * Walks the acupoint screens under Robolectric against StubServer, which is started before and
 * stopped after each test. The first test opens the encyclopedia from the main activity through a
 * link_type 9 banner and waits for both BaiKeFragment tabs. It then narrows the meridian tab to
 * one acupoint and follows that acupoint's tap into XueWeiDetailActivity. The second test opens
 * that detail directly as a DialogActivity tagged 穴位百科 and checks that sharing it records a UMWeb
 * titled with the acupoint. Each wait runs the main looper through Jobs.until, for at most 10 s.
 */
package com.ant.module.xuewei

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.dialog.ShareDialog
import com.ant.module.home.bean.BannerBean
import com.ant.module.kepu.page
import com.ant.module.kepu.tap
import com.ant.module.kepu.texts
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.xuewei.activity.XueWeiDetailActivity
import com.ant.module.xuewei.fragment.BaiKeFragment
import com.torbetia.abzai.Jobs
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMWeb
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

/** Acupoints: X1 穴位百科 with its meridian and disease tabs, X2 an acupoint's detail and its share. */
@RunWith(RobolectricTestRunner::class)
class XueweiJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    @Test
    fun x1EncyclopediaByMeridianAndDiseaseOpensAnAcupoint() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        BannerHelper.startNewActivity(main, BannerBean(link_type = 9))
        val baike = Jobs.next(main)
        // The tab is looked up afresh on each call, because a tab's fragment and view exist only
        // after the looper has run. baikeType 0 is the meridian tab and 1 the disease tab, going
        // by the texts asserted for each.
        val tab = { type: Int -> baike.supportFragmentManager.fragments.filterIsInstance<BaiKeFragment>().firstOrNull { it.baikeType == type }?.view }
        assertTrue(Jobs.until { tab(0)?.let { texts(it).containsAll(listOf("足阳明胃经", "足太阴脾经", "足三里")) } == true })
        assertTrue(Jobs.until { tab(1)?.let { texts(it).containsAll(listOf("头痛", "失眠", "百会")) } == true })
        // Choosing 足太阴脾经 must leave rv_xuewei with its one acupoint, and the list's parent must
        // show that meridian's name and picture.
        tap(tab(0)!!.findViewById<RecyclerView>(R.id.rv_type), "足太阴脾经")
        assertTrue(Jobs.until { texts(tab(0)!!.findViewById<RecyclerView>(R.id.rv_xuewei)) == listOf("三阴交") })
        val panel = tab(0)!!.findViewById<RecyclerView>(R.id.rv_xuewei).parent as View
        assertEquals("足太阴脾经", panel.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(Jobs.until { panel.findViewById<ImageView>(R.id.iv_pic).drawable != null })
        tap(tab(0)!!, "三阴交")
        // The tap only queues the intent. Its extras must carry id 2 and the title, and Jobs.open
        // then starts the detail with them.
        val next = shadowOf(baike).nextStartedActivity
        assertEquals(listOf(XueWeiDetailActivity::class.java.name, "2", "三阴交"),
            listOf(next.component!!.className, next.getStringExtra("xuewei_id"), next.getStringExtra("title")))
        val detail = Jobs.open(next)
        assertTrue(Jobs.until { texts(detail.window.decorView).containsAll(listOf("三阴交", "足太阴脾经", "小腿内侧，内踝尖上3寸")) })
    }

    @Test
    fun x2AcupointDetailShowsItsRowsAndShares() {
        // These are the same extras the list passes in the first test.
        val detail = Jobs.dialog("穴位百科") { putExtra("xuewei_id", "2"); putExtra("title", "三阴交") }
        val page = (detail as DialogActivity).currentFragment!!
        assertTrue(Jobs.until { texts(page.requireView()).containsAll(listOf("三阴交", "所属经脉", "足太阴脾经", "主调病症", "失眠、月经不调、腹胀", "位置")) })
        page.requireView().findViewById<ImageView>(R.id.iv_right).performClick()
        assertTrue(Jobs.until { page.childFragmentManager.fragments.any { it is ShareDialog && it.shareViewMode.shareContent.value != null } })
        // Counted before the tap, so only the share that this tap adds is read.
        val before = ShareAction.shared.size
        tap(page.childFragmentManager.fragments.filterIsInstance<ShareDialog>().single().requireView(), "微信")
        val shared = ShareAction.shared.drop(before).single().media as UMWeb
        assertEquals("三阴交", shared.title)
        // The link must end with the acupoint's type and id 2.
        assertTrue(shared.toUrl().endsWith("type=acupoint_detail&id=2"))
    }
}
