/*
 * Tests sharing to WeChat, the tips dialog and the in-app web screen against StubServer; teardown
 * stops the server, clears the user and drains the main looper. Shares are observed through
 * ShareAction.shared, a list the share test clears first and reads entries from. Screens are
 * opened by DialogActivity tag through Jobs.dialog, or by a link_type 1 BannerBean through
 * BannerHelper. Page loads are checked with the shadow WebView's lastLoadedUrl.
 */
package com.ant.module.dialog

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.ant.base.user.UserManager
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.community.activity.CommunityDetailFragment
import com.ant.module.home.bean.BannerBean
import com.ant.module.home.fragment.find
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.ShopJobsKit
import com.ant.module.order.ShopJobsKit.until
import com.torbetia.abzai.Jobs
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** P7 sharing to WeChat, P11 the tips dialog and P12 the in-app web page, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class WebShareJobsTest {
    @After
    fun stop() {
        StubServer.stop()
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** P7: an article's share sheet sends its title and link to a WeChat friend, then to Moments. */
    @Test
    fun shareArticleToWeChatAndMoments() {
        ShopJobsKit.fresh()
        // Cleared so that its size counts only this test's shares.
        ShareAction.shared.clear()
        val page = Jobs.dialog("资讯详情") { putExtra("id", "3") }.supportFragmentManager.find<CommunityDetailFragment>()!!
        until { page.communityDetailBean != null }
        // row is the position in the sheet's grid: 0 shares to a WeChat friend, 1 to Moments.
        for ((row, platform) in listOf(0 to SHARE_MEDIA.WEIXIN, 1 to SHARE_MEDIA.WEIXIN_CIRCLE)) {
            // Clearing the click_time tag lets the second round's click through the repeat filter.
            page.requireView().findViewById<View>(R.id.layout_share).apply { setTag(R.id.click_time, null) }.performClick()
            lateinit var sheet: ShareDialog
            // Waits until the sheet's share content has a value; the predicate stores the found
            // sheet in sheet.
            assertTrue(until { page.childFragmentManager.find<ShareDialog>()?.also { sheet = it }?.shareViewMode?.shareContent?.value != null })
            // The adapter's item click listener is called directly with the row position, as a tap
            // on that item would.
            sheet.shareAdapter.getOnItemClickListener()!!.onItemClick(sheet.shareAdapter, sheet.requireView(), row)
            // Each share adds one entry to ShareAction.shared, and the sheet must dismiss itself
            // afterwards.
            assertTrue(until { ShareAction.shared.size == row + 1 && page.childFragmentManager.find<ShareDialog>() == null })
            val web = ShareAction.shared.last().media as UMWeb
            assertEquals(platform, ShareAction.shared.last().sharePlatform)
            assertEquals("立夏养生：养心为先，健脾为本", web.title)
            // The shared link must end with article 3's type and id.
            assertTrue(web.toUrl().endsWith("type=community_detail&id=3"))
        }
    }

    /** P11: a report that cannot load says why in the tips dialog; 重试 leaves the screen. */
    @Test
    fun tipsTellTheErrorAndRetryLeaves() {
        ShopJobsKit.fresh()
        // Record 999 does not exist in the stub, so the report cannot load.
        val a = Jobs.dialog("拍照详情") { putExtra("record_id", 999) } as DialogActivity
        lateinit var tips: TipsDialog
        assertTrue(until { a.currentFragment!!.childFragmentManager.find<TipsDialog>()?.also { tips = it } != null })
        // The server's error message is shown as it stands.
        assertEquals("记录不存在", tips.requireView().findViewById<TextView>(R.id.tv_content).text.toString())
        Jobs.tap(tips.requireView().findViewById(R.id.tv_reset))
        // 重试 finishes the activity.
        assertTrue(a.isFinishing)
    }

    /** P12: the agreement page loads from the web_url setting; a link (type 1) opens the web screen, with the user's login only on the app's own host. */
    @Test
    fun webPages() {
        ShopJobsKit.fresh()
        val page = Jobs.dialog("用户协议").supportFragmentManager.find<WebFragment>()!!.requireView()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tv_title).text.toString())
        // The agreement page loads the configured web_url with name=agreement.
        assertEquals("http://127.0.0.1:8077/index/index/page?name=agreement", shadowOf(page.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        BannerHelper.startNewActivity(main, BannerBean(link_id = "http://127.0.0.1:8077/index/index/page", link_type = 1, name = "关于"))
        val web = Jobs.next(main)
        shadowOf(Looper.getMainLooper()).idle()
        val url = shadowOf(web.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl
        // On the app's own host the logged-in user's mobile and token are added as the query.
        assertEquals("http://127.0.0.1:8077/index/index/page?mobile=13800138000&token=${UserManager.userBean!!.token}", url)

        BannerHelper.startNewActivity(main, BannerBean(link_id = "http://example.org/page", link_type = 1, name = "外站"))
        val other = Jobs.next(main)
        shadowOf(Looper.getMainLooper()).idle()
        // A link to another host loads unchanged, with no login added.
        assertEquals("http://example.org/page", shadowOf(other.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
    }
}
