/*
 * Runs the 科普 tab's community list, article detail, posting, my posts and my favourites against
 * StubServer, started before and stopped after each test. Teardown also clears
 * UserManager.userBean and drains the main looper, so a login or queued work does not reach the
 * next test. Most tests reset the store with ShopJobsKit.fresh, or fresh(null) for the logged-out
 * case. Screens are reached through a BannerHelper link, a Jobs.dialog tag or Jobs.mineEntry.
 * Assertions poll with until or idleUntil before reading adapters, views or the store's tables
 * through table.
 */
package com.ant.module.community.activity

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.view.View
import android.widget.TextView
import com.ant.base.http.defaultService
import com.ant.base.user.UserManager
import com.ant.http.HttpManager
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.RuntimeEnvironment
import java.io.File
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.dialog.PhotoChoiceDialog
import com.ant.module.dialog.ShareDialog
import com.ant.module.home.bean.BannerBean
import com.ant.module.order.ShopJobsKit
import com.ant.module.order.ShopJobsKit.table
import com.ant.module.order.ShopJobsKit.until
import com.ant.views.CheckImageView
import com.torbetia.abzai.Jobs
import com.ant.module.home.fragment.find
import com.ant.module.home.fragment.idleUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The 科普 tab's community page (社区) against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() {
        StubServer.stop()
        UserManager.userBean = null
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Selects the bottom navigation's second item and idles until a CommunityListFragment is
     * attached; the predicate stores the found instance in page so it can be returned.
     */
    private fun communityTab(): CommunityListFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        nav.selectedItemId = nav.menu.getItem(1).itemId
        var page: CommunityListFragment? = null
        idleUntil { main.supportFragmentManager.find<CommunityListFragment>()?.also { page = it } != null }
        return page!!
    }

    /**
     * The loaded community_id values, in adapter order.
     */
    private fun ids(page: CommunityListFragment) = page.communityListAdapter.data.map { it.community_id }

    /** A tap on the category strip. */
    private fun tap(page: CommunityListFragment, position: Int) =
        Jobs.tap(page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tab).findViewHolderForAdapterPosition(position)!!.itemView)

    @Test
    fun listByCategoryKeepsItOnLoadMore() {
        val page = communityTab()
        val v = page.requireView()
        // The first load shows the four categories and a page of ten articles.
        idleUntil { page.tabAdapter.itemCount == 4 && ids(page).size == 10 }
        assertEquals(listOf("全部", "养生资讯", "艾灸心得", "节气养生"), page.tabAdapter.data.map { it.name })

        // Position 3, 节气养生, holds only articles 3 and 6.
        tap(page, 3)
        idleUntil { ids(page).size == 2 }
        assertEquals(listOf(3, 6), ids(page))

        tap(page, 1)
        // 养生资讯 at position 1 owns eleven ids, 1, 4 and 7 to 15, so its first page of ten leaves
        // one for load more.
        idleUntil { ids(page).size == 10 && ids(page).all { it in listOf(1, 4) + (7..15) } }
        v.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        idleUntil { ids(page).size > 10 }
        // After load more all eleven are listed, which shows the next page kept the category;
        // sorting ignores page order.
        assertEquals(listOf(1, 4) + (7..15), ids(page).sorted())
    }

    /** C2: an article opened by its link (21): content, like and unlike with the count, 在看, collect, a comment, more comments, share. */
    @Test
    fun articleDetail() {
        ShopJobsKit.fresh()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        BannerHelper.startNewActivity(main, BannerBean(link_id = "1", link_type = 21, name = "x"))
        val page = Jobs.next(main).supportFragmentManager.find<CommunityDetailFragment>()!!
        val v = page.requireView()
        fun text(id: Int) = v.findViewById<TextView>(id).text.toString()
        // Waits for both the title and the first page of ten comments.
        assertTrue(until { text(R.id.tv_article_title) == "艾灸的正确时间，你选对了吗" && page.commentAdapter.data.size == 10 })
        // The stub's counts: 评论(12) although only ten comments are loaded yet.
        assertEquals(listOf("赞86", "在看0", "阅读：1251", "评论(12)"), listOf(text(R.id.tv_like), text(R.id.tv_look), text(R.id.tv_read), text(R.id.tv_comment_num)))

        v.findViewById<View>(R.id.layout_like).performClick()
        // The like raises 86 to 87 and checks the icon.
        assertTrue(until { text(R.id.tv_like) == "赞87" && v.findViewById<CheckImageView>(R.id.iv_like).isChecked })
        v.findViewById<View>(R.id.layout_like).apply { setTag(R.id.click_time, null) }.performClick() // a tap after the repeat filter's 1.3 s
        assertTrue(until { text(R.id.tv_like) == "赞86" && !v.findViewById<CheckImageView>(R.id.iv_like).isChecked })
        v.findViewById<View>(R.id.layout_look_now).performClick()
        assertTrue(until { text(R.id.tv_look) == "在看1" })
        v.findViewById<View>(R.id.iv_collect).performClick()
        assertTrue(until { Jobs.toast() == "收藏成功" })
        // After like, unlike and 在看, the likes table holds exactly one row: id 1 with type 7.
        assertEquals(listOf(1L to 7L), table("likes").map { it["id"].asLong to it["type"].asLong })
        // The collect is stored as id "1" with type 1.
        assertEquals(1, table("collects").count { it["id"].asString == "1" && it["type"].asInt == 1 })

        v.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        // Load more brings the remaining two comments, 10 to 12.
        assertTrue(until { page.commentAdapter.data.size == 12 })
        v.findViewById<EditText>(R.id.et_input).apply { setText("灸后喝温水") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The sent comment must go to the top of the list and raise the count from 12 to 13.
        assertTrue(until { page.commentAdapter.data.first().comment_content == "灸后喝温水" && text(R.id.tv_comment_num) == "评论(13)" })

        v.findViewById<View>(R.id.layout_share).performClick()
        // Share opens a ShareDialog among the page's child fragments.
        assertTrue(until { page.childFragmentManager.fragments.any { it is ShareDialog } })
    }

    /** C2 branches: logged out, a like opens the login screen; a video article shows the player. */
    @Test
    fun articleDetailLoggedOutAndVideo() {
        ShopJobsKit.fresh(null)
        val act = Jobs.dialog("资讯详情") { putExtra("id", "2") }
        val page = act.supportFragmentManager.find<CommunityDetailFragment>()!!
        // Article 2 is the one the stub serves with video, so the player must be visible once its
        // bean loads.
        assertTrue(until { page.communityDetailBean != null })
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.video_player).visibility)
        page.requireView().findViewById<View>(R.id.layout_like).performClick()
        // With no user, the like starts LoginActivity.
        assertEquals("com.ant.module.login.activity.LoginActivity", org.robolectric.Shadows.shadowOf(act).nextStartedActivity.component!!.className)
    }

    /** Picks files in the release screen's gallery (PictureSelector hands them to its listener). */
    private fun pick(page: ReleaseActivity, button: Int, vararg names: String) {
        val tiles = page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        until { tiles.childCount == page.imageCheckAdapter.itemCount }
        Jobs.tap(tiles.getChildAt(tiles.childCount - 1)) // the add tile
        until { page.childFragmentManager.find<PhotoChoiceDialog>() != null }
        Jobs.tap(page.childFragmentManager.find<PhotoChoiceDialog>()!!.requireView().findViewById(button))
        val files = names.map { File(page.requireContext().cacheDir, it).apply { writeBytes(byteArrayOf(1, 2, 3)) } }
        PictureSelectionConfig.listener.onResult(files.map { f -> LocalMedia().apply { realPath = f.path } }.toMutableList())
    }

    /** C3: a post with two pictures: both uploaded, then the post with their URLs; the screen closes on success. */
    @Test
    fun postWithImages() {
        ShopJobsKit.fresh()
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val act = Jobs.dialog("发布动态")
        val page = act.supportFragmentManager.find<ReleaseActivity>()!!
        pick(page, R.id.tv_camera, "a.png", "b.png")
        // After two pictures the add tile is still there, so the adapter holds three items.
        assertEquals(3, page.imageCheckAdapter.itemCount) // two pictures and the add tile
        act.findViewById<EditText>(R.id.et_content).setText("今天灸了足三里")
        Jobs.tap(act.findViewById(R.id.tv_sent))
        assertTrue(until { act.isFinishing })
        assertEquals("发布成功,等待审核", Jobs.toast())
        val post = table("community_posts").single()
        assertEquals("今天灸了足三里", post["content"].asString)
        // Both image URLs start with the stub's base, so both files were uploaded before the post
        // was sent.
        assertEquals(2, post["image_list"].asString.split(",").count { it.startsWith(StubServer.store().base) })
    }

    /** C3 branch: a video post the server refuses (the session is gone): no success, the dialog closes, the screen stays. */
    @Test
    fun refusedPostStaysOnScreen() {
        ShopJobsKit.fresh()
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val act = Jobs.dialog("发布动态")
        val page = act.supportFragmentManager.find<ReleaseActivity>()!!
        pick(page, R.id.tv_album, "v.mp4")
        // A picked video replaces the add tile, leaving one item.
        assertEquals(1, page.imageCheckAdapter.itemCount) // a video and no add tile
        act.findViewById<EditText>(R.id.et_content).setText("艾灸视频")
        // The user is cleared after the pick and before sending, so the post request is refused.
        UserManager.userBean = null
        Jobs.tap(act.findViewById(R.id.tv_sent))
        // The latest dialog, the one shown while sending, must have closed.
        assertTrue(until { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == false })
        assertEquals(false, act.isFinishing)
        // Nothing was stored for the refused post.
        assertEquals(0, table("community_posts").size)
    }

    /** C4: my posts, from 我的: the user's articles and the post still under review (titled with its text), newest first. */
    @Test
    fun myPosts() {
        ShopJobsKit.fresh()
        // A post still under review is added through the HTTP service before the page opens.
        HttpManager.defaultService.addCommunity("待审核的心得", "${StubServer.store().base}/static/a.png", "").execute()
        val page = Jobs.mineEntry("我的发布").supportFragmentManager.find<CommunityListFragment>()!!
        // Nine items: the pending post and the user's eight articles.
        assertTrue(until { page.communityListAdapter.data.size == 9 })
        assertEquals("待审核的心得", page.communityListAdapter.data.first().title)
        // The articles after the pending post, in the order the server lists them.
        assertEquals(listOf(3, 1, 5, 7, 9, 11, 13, 15), page.communityListAdapter.data.drop(1).map { it.community_id })
    }

    /** C5: my favourites, from 我的, articles tab: the articles the user collected (the music tab is MusicJobsTest's). */
    @Test
    fun myFavouriteArticles() {
        ShopJobsKit.fresh()
        // Articles 4 and 9 are collected with type 1 directly through the service.
        listOf("4", "9").forEach { HttpManager.defaultService.collect(it, 1).execute() }
        val act = Jobs.mineEntry("我的收藏")
        assertTrue(until { act.supportFragmentManager.find<CommunityListFragment>()?.communityListAdapter?.data?.size == 2 })
        val page = act.supportFragmentManager.find<CommunityListFragment>()!!
        assertEquals(listOf(4, 9), page.communityListAdapter.data.map { it.community_id }.sorted())
        // Every listed article must be marked as collected.
        assertTrue(page.communityListAdapter.data.all { it.is_collect == 1 })
    }
}
