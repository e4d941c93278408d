/*
 * Exercises the 我的 screens under Robolectric against the stub server: the overview, daily sign-in,
 * settings, feedback, the share poster, profile editing and the health footprint. Tests log in
 * with LoginViewModel.loginByPwd and wait for UserHelper.isLogin before opening anything. They
 * then reach each page either through the shell's fifth tab (mineTab) or directly as a
 * DialogActivity chosen by its tag extra (dialog). waitFor pumps the main looper until
 * asynchronous results land, and tests check both what the screen shows and what the stub's store
 * holds afterwards.
 */
package com.ant.module.mine

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.dialog.ShareAppDialog
import com.ant.module.dialog.viewmodel.ShareAppViewModel
import com.ant.module.home.bean.BannerBean
import com.ant.module.login.LoginViewModel
import com.ant.utils.getViewModel
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.fragment.JiuZhenFragment
import com.ant.module.mine.fragment.JiuZhenItemFragment
import com.ant.module.mine.fragment.UserInfoFragment
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ant.module.mine.adapter.MineAdapter
import com.ant.module.mine.fragment.NewMineAdapter
import com.ant.module.mine.fragment.MineFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration

/** Mine jobs (N1–N6, N8, N9, N12) through the 我的 tab of the shell, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    /**
     * Clearing the user makes every test start logged out; tests that need an account log in
     * themselves.
     */
    @Before fun start() { StubServer.start(); UserManager.clearUser() }
    @After fun stop() = StubServer.stop()

    /**
     * Each round gives the looper 50 ms and sleeps 10 ms of real time, until done holds or 10 s of
     * real time pass; the final check is the result.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return done()
    }

    /** Logs in through the app's login model and opens the 我的 tab. */
    private fun mineTab(mobile: String, pwd: String): MineFragment {
        LoginViewModel().loginByPwd(mobile, pwd)
        assertTrue(waitFor { UserHelper.isLogin() })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        // The login must complete first. Selecting 我的 while logged out would start LoginActivity,
        // and no MineFragment would exist for single().
        nav.selectedItemId = nav.menu.getItem(4).itemId
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    private fun MineFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun mineOverviewShowsTheServerUser() {
        val mine = mineTab("13800138000", "123456")
        // These values arrive with the server's user data, so the test waits on the points label
        // before reading the rest.
        assertTrue(waitFor { mine.text(R.id.tv_jifen) == "320个" })
        assertEquals("艾灸达人", mine.text(R.id.tv_user_name))
        assertEquals("268.50元", mine.text(R.id.tv_wallet))
        assertEquals("黄金会员", mine.text(R.id.tv_vip))
        assertTrue(mine.text(R.id.tv_des).startsWith("有效期至："))
        assertEquals(2, (mine.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as NewMineAdapter).data.size)
        val orders = mine.requireView().findViewById<RecyclerView>(R.id.recycler_order).adapter as MineAdapter
        // The order counts load separately, so the first one is awaited; the expected counts are
        // 1, 1 and 0 for the first three entries.
        assertTrue(waitFor { orders.data[0].num == 1 }) // the seeded orders: one unpaid, one shipped
        assertEquals(listOf(1, 0), listOf(orders.data[1].num, orders.data[2].num))
    }

    @Test
    fun dailySignInOncePerDay() {
        val mine = mineTab("13800138000", "123456")
        // Waits until both the points and the not-yet-signed label have loaded, so the tap acts on
        // server state.
        assertTrue(waitFor { mine.text(R.id.tv_jifen) == "320个" && mine.text(R.id.tv_sign) == "立即签到" })
        Jobs.tap(mine.requireView().findViewById(R.id.layout_sign))
        assertTrue(waitFor { mine.text(R.id.tv_sign) == "已签到" })
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast())
        // Signing in raises the first user's score from 320 to 330.
        assertEquals(330L, StubServer.store().rows("users")[0].get("score").asLong)
        // Waits out the app's repeated-click filter so the second tap is not dropped.
        Thread.sleep(1400)
        Jobs.tap(mine.requireView().findViewById(R.id.layout_sign))
        // The refusal is asserted straight after the tap, without waitFor.
        assertEquals("您今天已经签到，明天再来吧", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The tag extra picks which page DialogActivity shows.
     */
    private fun dialog(tag: String) = Robolectric.buildActivity(DialogActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", tag)).setup().get()

    /** N4 settings rows, N6 the agreement page from the web_url setting, N5 the parameters screen after 4 toolbar taps. */
    @Test
    fun settingsOpenTheAgreementPageAndHiddenParameters() {
        val settings = dialog("基础设置")
        val list = settings.findViewById<RecyclerView>(R.id.recycler_view)
        // Measuring and laying out the list at 1080×1920 makes it bind rows; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The agreement page's web view should load the agreement URL served by the stub on its
        // port.
        val page = Robolectric.buildActivity(DialogActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals("http://127.0.0.1:${StubServer.PORT}/index/index/page?name=agreement",
            shadowOf(page.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
        // Four toolbar taps, 150 ms apart, are expected to start the 系统参数 page.
        repeat(4) { settings.findViewById<View>(R.id.toolBar).performClick(); Thread.sleep(150) }
        assertEquals("系统参数", shadowOf(settings).nextStartedActivity.getStringExtra("tag"))
    }

    /** N9 feedback: the text is required; sent, the server holds it and the form clears. */
    @Test
    fun feedbackNeedsTextThenReachesTheServer() {
        LoginViewModel().loginByPwd("13800138000", "123456")
        assertTrue(waitFor { UserHelper.isLogin() })
        val page = dialog("意见反馈")
        // An empty submit is refused on the device, so the toast is read without waiting.
        page.findViewById<TextView>(R.id.tv_commit).performClick()
        assertEquals("请输入需要反馈的内容", ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.et_input_feed).setText("音乐能否离线播放")
        Thread.sleep(1400) // the app's repeated-click filter
        page.findViewById<TextView>(R.id.tv_commit).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "提交成功" })
        assertEquals("音乐能否离线播放", StubServer.store().rows("feedback").single()["content"].asString)
        // A successful submit clears the input.
        assertEquals("", page.findViewById<EditText>(R.id.et_input_feed).text.toString())
    }

    /** N12 share the app (link_type 34): the first tap loads the user's share content, the next shows the poster and its QR code; 保存图片 puts the poster in the gallery. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved PNG is decoded
    fun shareTheAppPosterCarriesTheInviteLinkAsQrCode() {
        LoginViewModel().loginByPwd("13800138000", "123456")
        assertTrue(waitFor { UserHelper.isLogin() })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first link_type 34 request only loads the share content; its down_url is expected to
        // carry inviter=1, the logged-in user's id.
        BannerHelper.startNewActivity(main, BannerBean(link_type = 34))
        assertTrue(waitFor { main.getViewModel(ShareAppViewModel::class.java).shareMessage.value?.down_url?.endsWith("inviter=1") == true })
        // The second request shows ShareAppDialog; idle() commits the dialog fragment so it can be
        // found.
        BannerHelper.startNewActivity(main, BannerBean(link_type = 34))
        shadowOf(Looper.getMainLooper()).idle()
        val poster = main.supportFragmentManager.fragments.filterIsInstance<ShareAppDialog>().single()
        // The QR code image is set asynchronously.
        assertTrue(waitFor { poster.requireView().findViewById<ImageView>(R.id.iv_link_code).drawable != null })
        // Saving needs the storage permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val png = java.io.ByteArrayOutputStream()
        // Robolectric's content resolver writes anything opened for this MediaStore URI into the
        // buffer; the test expects the saved image to get id 1.
        shadowOf(main.contentResolver).registerOutputStream(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        val content = poster.requireView().findViewById<View>(R.id.layout_content)
        Jobs.tap(poster.requireView().findViewById(R.id.tv_save))
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" })
        val saved = android.graphics.BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        // The decoded PNG must match the size of layout_content.
        assertEquals(listOf(content.width, content.height), listOf(saved.width, saved.height))
    }

    /** N3 edit profile: avatar from the gallery (uploaded), gender from the menu, birthday from the picker, nickname; saved on the server and in the app. */
    @Test
    fun profileEditsReachTheServer() {
        LoginViewModel().loginByPwd("13800138000", "123456")
        assertTrue(waitFor { UserHelper.isLogin() })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = dialog("个人信息")
        val menu = page.findViewById<View>(R.id.item_check).findViewById<RecyclerView>(R.id.recycler_view)
        // Lays out the menu so rows exist, taps one, then waits past the click filter before the
        // next tap.
        fun pick(row: Int) {
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            menu.layout(0, 0, 1080, 1920)
            menu.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            Thread.sleep(1400) // the app's repeated-click filter
        }
        page.findViewById<View>(R.id.layout_img).performClick()
        pick(1) // 从相册选择: the gallery (PictureSelector) hands back the chosen picture
        val photo = File(page.cacheDir, "me.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Calls the picker's result listener directly with a three-byte file as the chosen
        // picture, which the page then uploads.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { compressPath = photo.path }))
        val form = page.currentFragment as UserInfoFragment
        // The form's map gets avatar once the upload returns.
        assertTrue(waitFor { form.hashMap["avatar"] != null }) // the server's URL of the uploaded picture
        page.findViewById<View>(R.id.layout_sex).performClick()
        // Row 1 of the gender menu shows 男, which the server stores as 1.
        pick(1)
        assertEquals("男", page.findViewById<TextView>(R.id.tv_sex).text.toString())
        page.findViewById<View>(R.id.layout_bir).performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(picker).view as DatePicker).updateDate(1990, 4, 12)
        // DatePicker months start at 0, so 4 is May and the label reads 1990-05-12.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1990-05-12", page.findViewById<TextView>(R.id.tv_birthday).text.toString())
        page.findViewById<EditText>(R.id.tv_nick_name).setText("灸友小王")
        page.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "修改成功" })
        val user = StubServer.store().rows("users")[0]
        // The server's first users row must hold the new nickname, gender 1 and the birthday, and
        // its avatar must equal the uploaded URL.
        assertEquals(listOf("灸友小王", "1", "1990-05-12"), listOf("nickname", "gender", "birthday").map { user[it].asString })
        assertEquals(form.hashMap["avatar"], user["avatar"].asString)
        // The local user is updated too.
        assertEquals("灸友小王", UserHelper.getNickName())
    }

    /** N8 health footprint: each tab lists its own kind of record, newest first, ten a page; load more brings the rest. */
    @Test
    fun healthFootprintListsRecordsByTabWithPaging() {
        LoginViewModel().loginByPwd("13800138000", "123456")
        assertTrue(waitFor { UserHelper.isLogin() })
        val page = dialog("健康足迹")
        // Finds the list page for a record type, or null while the pager has not created it yet.
        fun tab(type: Int) = (page.currentFragment as JiuZhenFragment).childFragmentManager.fragments
            .filterIsInstance<JiuZhenItemFragment>().firstOrNull { it.type == type }
        // The first page of type 2 holds ten records, newest first, so entry 0 is number 12.
        assertTrue(waitFor { tab(2)?.jiuzhenAdadpter?.data?.size == 10 })
        assertEquals("面诊报告 12", tab(2)!!.jiuzhenAdadpter.data[0].show_name)
        // Loading more brings the remaining two, for a total of 12.
        tab(2)!!.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        assertTrue(waitFor { tab(2)!!.jiuzhenAdadpter.data.size == 12 })
        // Switching to pager item 1 shows the type 1 list with its single record.
        page.findViewById<ViewPager>(R.id.view_page).currentItem = 1
        assertTrue(waitFor { tab(1)?.jiuzhenAdadpter?.data?.map { it.show_name } == listOf("舌诊报告 1") })
    }
}
