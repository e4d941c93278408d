/*
 * Covers the guide screens of DialogActivity, opened through Jobs.dialog with a tag and optional
 * extras. Each test logs in with Jobs.loginAs and polls with Jobs.until, whose Boolean result the
 * tests assert. This class only stops StubServer after each test. R1 and R2 check the category
 * tabs and the video launch. R3 posts comments through the editor's send action and reads
 * school_comments in the stub store. R4 saves and re-shares material images through the shadowed
 * content resolver.
 */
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.ant.module.order.ShopJobsKit.row
import com.torbetia.abzai.raiders.dialog.ImageSaveDialog
import com.torbetia.abzai.raiders.fragment.TutorialsFragment3
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** R1–R4: the guide (攻略) categories, video tutorials, a learning article with its comments, marketing material to re-share. */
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
        // With type "2" the pager opens on index 1, the second category, rather than on the first
        // tab.
        assertEquals(1, a.findViewById<ViewPager>(R.id.view_page).currentItem)
    }

    @Test
    fun r2VideoTutorialPlaysTheTappedVideo() { // newest first: the first row is guide 2
        Jobs.loginAs()
        val a = Jobs.dialog("赚钱攻略")
        // The lookup is a lambda so each call finds the RecyclerView currently in the pager, which
        // may not exist yet; the safe calls cover that case.
        val list = { a.findViewById<ViewPager>(R.id.view_page).findViewById<RecyclerView>(R.id.recycler_view) }
        assertTrue(until { list()?.adapter?.itemCount == 2 })
        // itemCount can reach 2 before any holder is bound, so this also waits for row 0's holder;
        // the !! on the next line fails the test if that never comes.
        until { list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals("视频", started.getStringExtra("tag"))
        // The expected URL is built from the store's base, so the check does not depend on where
        // the server listens.
        assertEquals(StubServer.store().base + "/static/video/v2.mp4", started.getStringExtra("video_url"))
        // The started intent is built into a real activity to check that the player fragment sits
        // in its own fragment manager.
        val v = Jobs.open(started) as DialogActivity
        assertTrue(v.supportFragmentManager.fragments.any { it is VideoPlayFragment })
    }

    @Test
    fun r3ArticleShowsAndTakesAComment() {
        Jobs.loginAs()
        val a = Jobs.dialog("学习详情") { putExtra("id", "3") }
        assertTrue(until { a.findViewById<TextView>(R.id.tv_content_title).text == "朋友圈这样发，转化翻倍" })
        // The count must read 0 before posting, so the later 1 and 2 come from this test's
        // comments.
        assertTrue(until { a.findViewById<TextView>(R.id.tv_comment_num).text == "评论(0)" })
        val input = a.findViewById<EditText>(R.id.et_input)
        input.setText("学到了")
        // The send action goes through the editor listener, the same path as the keyboard's send
        // key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(until { a.findViewById<TextView>(R.id.tv_comment_num).text == "评论(1)" })
        assertEquals("评论成功", Jobs.toast())
        // single fails if no row or more than one row was saved.
        val saved = StubServer.store().rows("school_comments").single()
        assertEquals("学到了", saved["comment_content"].asString)
        // The same intent is opened as a second activity, so the comment must come back from the
        // server on a fresh load. Its until result is not asserted; the item count of 1 catches a
        // failed reload.
        assertEquals(1, Jobs.open(a.intent).let { b -> until { b.findViewById<TextView>(R.id.tv_comment_num).text == "评论(1)" }; b.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount })
        // The second comment is sent from the first screen, which must then show a count of 2.
        input.setText("再看一遍")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(until { a.findViewById<TextView>(R.id.tv_comment_num).text == "评论(2)" })
    }

    @Test
    fun r3CommentWhileLoggedOutOpensLogin() {
        Jobs.loginAs("")
        val a = Jobs.dialog("学习详情") { putExtra("id", "3") }
        assertTrue(until { a.findViewById<TextView>(R.id.tv_content_title).text.isNotEmpty() })
        a.findViewById<EditText>(R.id.et_input).apply { setText("学到了") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Only the started intent's class name is compared, so LoginActivity is never built.
        assertEquals("com.ant.module.login.activity.LoginActivity", shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(StubServer.store().rows("school_comments").isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the share hands the images to the gallery through ImageDecoder
    fun r4MaterialViewerOpensOnTheTappedImageSavesAndReshares() {
        Jobs.loginAs()
        // Granting WRITE_EXTERNAL_STORAGE up front means the save path finds the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = Jobs.dialog("赚钱攻略") { putExtra("type", "3") } as DialogActivity
        lateinit var f: TutorialsFragment3
        // The also captures the material fragment into f while polling; f is only read after until
        // has returned true.
        assertTrue(until { a.currentFragment!!.childFragmentManager.fragments.filterIsInstance<TutorialsFragment3>().firstOrNull()?.also { f = it }?.mAdapter?.data?.size == 1 })
        // Row 0 of the post list holds a nested RecyclerView of the post's images.
        val post = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (post.row(0, R.id.recycler_view) as RecyclerView).row(1, 0).performClick() // the second of the post's two images
        lateinit var d: ImageSaveDialog
        assertTrue(until { f.childFragmentManager.fragments.filterIsInstance<ImageSaveDialog>().firstOrNull()?.also { d = it } != null })
        // The viewer opens on banner index 1, the image that was tapped.
        assertEquals(1, d.bannerManager.banner.currentItem)
        // Saving needs the picture, so this waits until image 1 has loaded as a bitmap.
        assertTrue(until { d.bannerManager.hashMap[1]?.drawable is BitmapDrawable })
        val gallery = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Output streams for gallery ids 1 to 3 are registered before anything is written. The
        // save is expected to fill the first one, and the share's two images the next two, which
        // is why saved[2] is checked after sharing.
        val saved = (1L..3L).map { java.io.ByteArrayOutputStream().also { o -> shadowOf(a.contentResolver).registerOutputStream(android.content.ContentUris.withAppendedId(gallery, it), o) } }
        d.dialog!!.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(until { Jobs.toast() == "保存成功" })
        assertTrue(saved[0].size() > 0)
        assertEquals(1, a.contentResolver.query(gallery, null, null, null, null)!!.use { it.count })
        post.row(0, R.id.layout_share).performClick()
        // peek waits for the share intent without taking it; nextStartedActivity then takes it.
        assertTrue(until { shadowOf(a).peekNextStartedActivity()?.action == Intent.ACTION_SEND_MULTIPLE })
        val share = shadowOf(a).nextStartedActivity
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.component!!.className)
        // Two streams, one for each of the post's two images.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.size)
        assertTrue(saved[2].size() > 0)
    }
}
