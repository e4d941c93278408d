/*
 * Drives the group-buy screens under Robolectric against StubServer. It covers 今日拼团 as a list that
 * opens goods details, the code dialog of a team-type-1 goods, 拼团详情 for a team under way and for a
 * full team, and joining a team paid from the wallet. Most screens open as a DialogActivity with a
 * tag. The 拼团详情 and joining tests first call ShopJobsKit.fresh. The local until fails with the
 * step's name after 10 s, running the main looper in 100 ms steps. Jobs.until, Jobs.settle and
 * Jobs.tap cover the shared waits and taps. tearDown stops the server, clears the user and drains
 * the looper.
 */
package com.torbetia.abzai.groupgoods

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.dialog.GoodsShareDialog
import com.ant.module.dialog.PosterDialog
import com.ant.module.home.fragment.all
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.ShopJobsKit
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.order.ShopJobsKit.submitAndPayFromWallet
import com.ant.module.order.activity.ConfirmOrderActivity
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.dialog.CodeDialog
import com.ant.module.shop.dialog.ParmCheckDialog
import com.torbetia.abzai.Jobs
import com.torbetia.abzai.groupgoods.fragment.GroupDetailFRragment
import com.torbetia.abzai.groupgoods.fragment.TodayGoodsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Group-buys (DialogActivity "今日拼团", "拼团详情") against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class GroupJobsTest {

    @Before
    fun setUp() = StubServer.start()

    @After
    fun tearDown() {
        StubServer.stop()
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle() // the user's LiveData post must not outlive the looper
    }

    /**
     * Same loop as the chat tests: it asserts on timeout rather than returning false, and checks
     * before running the looper.
     */
    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun todaysGroupBuysShowOnlyThoseUnderWayThenOpenOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "今日拼团")
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        val page = activity.currentFragment as TodayGoodsFragment
        until("group-buys") { page.mAdapter.data.isNotEmpty() }
        // Only the two group-buys under way may show, in this order. Each one reads as title,
        // price and grouped_num.
        assertEquals(listOf("随身艾灸盒 单孔 49.00 12", "艾灸养生馆 合伙人套装 199.00 5"), page.mAdapter.data.map { "${it.title} ${it.price} ${it.grouped_num}" })
        // The page background is set only after the data arrives, so it is polled until it
        // matches.
        until("background") { (activity.findViewById<FrameLayout>(R.id.view_bg).background as? ColorDrawable)?.color == 0xFFE8483B.toInt() }
        // Row 0's intent must carry goods id 2 and the groupon type, read from the queue without
        // starting it.
        page.mAdapter.getOnItemClickListener()!!.onItemClick(page.mAdapter, View(activity), 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("商品详情", next.getStringExtra("tag"))
        assertEquals(2, next.getIntExtra("id", 0))
        assertEquals("groupon", next.getStringExtra("type"))
    }

    /** G2 a group-buy of team type 1 from 今日拼团: 拼团赚钱 opens the code dialog, whose button opens the page. */
    @Test
    fun teamTypeOneGroupBuyOpensTheCodeDialogAndItsPage() {
        val today = Jobs.dialog("今日拼团") as DialogActivity
        val list = today.currentFragment as TodayGoodsFragment
        until("group-buys") { list.mAdapter.data.size == 2 }
        // Row 1 is the team-type-1 goods; Jobs.next starts the goods page it opens.
        list.mAdapter.getOnItemClickListener()!!.onItemClick(list.mAdapter, View(today), 1)
        val goods = Jobs.next(today)
        // ShopDetailActivity is the fragment inside the DialogActivity here, so it is taken from
        // the fragment list.
        val page = goods.supportFragmentManager.fragments.filterIsInstance<ShopDetailActivity>().single()
        val buy = page.requireView().findViewById<TextView>(R.id.tv_buy)
        // The buy button's label changes once the goods have loaded. Tapping earlier would not
        // reach the code dialog.
        until("拼团赚钱") { buy.text.toString() == "拼团赚钱" }
        // Taps buy and returns the new CodeDialog's view. It is called three times because each
        // dismissal removes the dialog.
        val code = {
            Jobs.tap(buy)
            until("code dialog") { page.childFragmentManager.fragments.any { it is CodeDialog } }
            page.childFragmentManager.fragments.filterIsInstance<CodeDialog>().single().requireView()
        }
        val dialog = code()
        val button = dialog.findViewById<ImageView>(R.id.tv_ok)
        // Both pictures load after the dialog shows. Jobs.tap needs the button shown and at least
        // 10 px each way.
        until("pictures") { dialog.findViewById<ImageView>(R.id.iv_pic).drawable != null && button.drawable != null }
        Jobs.tap(button)
        val view = shadowOf(goods).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The page URL is built from the stub server's host and port with name=groupon.
        assertEquals("http://${StubServer.HOST}:${StubServer.PORT}/index/index/page?name=groupon", view.dataString)
        until("dismissed") { page.childFragmentManager.fragments.none { it is CodeDialog } }
        Jobs.settle() // past the buy button's repeat-tap filter
        // The close icon must also dismiss the dialog.
        Jobs.tap(code().findViewById(R.id.iv_close))
        until("closed") { page.childFragmentManager.fragments.none { it is CodeDialog } }
        Jobs.settle()
        // Left open this time, so rotation restores it from saved state.
        code()
        // After re-creation, the restored CodeDialog must still hold its item and its groupon_url.
        val turned = Jobs.rotate(goods).supportFragmentManager.all().filterIsInstance<CodeDialog>().single()
        assertTrue(turned.item.groupon_url.endsWith("name=groupon"))
    }

    /** 拼团详情 of team id, as the seeded user 1 opens it from an order. */
    private fun group(id: String): GroupDetailFRragment {
        ShopJobsKit.fresh()
        val page = ShopJobsKit.open<GroupDetailFRragment>("拼团详情") { it.putExtra("id", id) }
        until("team") { page.madapter.data.isNotEmpty() }
        return page
    }

    /**
     * The text shown by the view with this id on the page.
     */
    private fun GroupDetailFRragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun teamUnderWayShowsMembersAndInvitesWithTheGoodsPoster() {
        val page = group("1")
        assertEquals(listOf("养生小白", "艾灸达人", ""), page.madapter.data.map { it.user_nickname }) // padded to 3
        assertEquals("3人团 ¥49.00", page.text(R.id.tv_num) + " " + page.text(R.id.tv_price))
        // Polled, and matched by prefix only, because the countdown's time part keeps changing.
        until("countdown") { page.text(R.id.tv_state).startsWith("待成团，还差1人拼团成功 倒计时") }
        assertEquals("邀请好友参团", page.text(R.id.tv_click))
        Jobs.tap(page.requireView().findViewById(R.id.tv_click))
        until("share") { page.childFragmentManager.fragments.any { it is GoodsShareDialog } }
        val share = page.childFragmentManager.fragments.filterIsInstance<GoodsShareDialog>().single()
        // The invite shares goods 2, not the team.
        assertEquals("goods_detail 2", "${share.type} ${share.shareId}")
        // The content is waited on before a target is picked from the share adapter.
        until("share content") { share.shareViewMode.shareContent.value != null }
        share.shareAdapter.getOnItemClickListener()!!.onItemClick(share.shareAdapter, View(page.context), 1) // 海报
        val activity = page.requireActivity()
        // The poster shows on the activity's fragment manager, not the page's child manager.
        until("poster") { activity.supportFragmentManager.fragments.any { it is PosterDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<PosterDialog>().single()
        val poster = dialog.requireView()
        until("goods on poster") { poster.findViewById<TextView>(R.id.tv_goods_title).text == "随身艾灸盒 单孔" }
        assertEquals("拼团价¥49.00", poster.findViewById<TextView>(R.id.tv_price).text.toString())
        assertTrue(poster.findViewById<ImageView>(R.id.iv_link_code).drawable != null) // the QR code
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val saved = java.io.ByteArrayOutputStream()
        // Catches the saved picture under MediaStore image id 1, so its bytes can be checked after
        // the save.
        shadowOf(activity.contentResolver).registerOutputStream(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        Jobs.tap(poster.findViewById(R.id.layout_save)) // 保存: the poster's content drawn into a picture for the gallery
        until("saved") { Jobs.toast() == "保存成功" }
        val content = poster.findViewById<View>(R.id.layout_content)
        // The saved bitmap must match layout_content's size, so the picture is drawn from that
        // view alone.
        assertEquals(content.width to content.height, dialog.bitmap!!.width to dialog.bitmap!!.height)
        assertTrue(saved.size() > 0)
    }

    @Test
    fun fullTeamShowsSuccessAndOpensTheOwnOrder() {
        val page = group("2")
        // Team 2 is full, so the state reads success and the button opens the order.
        assertEquals("恭喜您-拼团成功 查看订单", page.text(R.id.tv_state) + " " + page.text(R.id.tv_click))
        Jobs.tap(page.requireView().findViewById(R.id.tv_click))
        val next = shadowOf(page.requireActivity()).nextStartedActivity
        // The order is opened as 订单详情 with ordertId 2.
        assertEquals("订单详情 2", next.getStringExtra("tag") + " " + next.getStringExtra("ordertId"))
    }

    /** G2 joining a team from the goods' team list: paid from the wallet, the team is full and shows the buyer among its members. */
    @Test
    fun joiningATeamFillsItAndTheOrderOpensIt() {
        ShopJobsKit.fresh()
        val goods = Jobs.dialog("商品详情") { putExtra("id", 2); putExtra("type", "groupon") }
        val page = goods.supportFragmentManager.fragments.filterIsInstance<ShopDetailActivity>().single()
        // Two teams must arrive in the adapter, then both rows must be laid out before a row can
        // be tapped.
        until("teams") { page.grouAdapter.data.size == 2 }
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv_group)
        until("team rows") { rows.childCount == 2 }
        Jobs.tap(rows.getChildAt(1).findViewById(R.id.tv_click)) // 参团 on 微信用户's team (2 of 3)
        until("spec sheet") { page.childFragmentManager.fragments.any { it is ParmCheckDialog } }
        val sheet = page.childFragmentManager.fragments.filterIsInstance<ParmCheckDialog>().single().requireView()
        // Picks the first option of the first spec row; the sheet's buy button opens the order
        // confirmation.
        Jobs.tap((sheet.findViewById<RecyclerView>(R.id.recycler_view).row(0, R.id.flow_layout) as ViewGroup).getChildAt(0))
        Jobs.tap(sheet.findViewById(R.id.tv_by))
        val confirm = Jobs.next(goods) as ConfirmOrderActivity
        confirm.submitAndPayFromWallet()
        val order = Jobs.next(confirm) // 订单详情 of the paid order
        // The 拼团详情 entry shows only once the order has loaded.
        until("order") { Jobs.label(order.window.decorView, "拼团详情") != null }
        Jobs.tap(Jobs.label(order.window.decorView, "拼团详情")!!)
        val team = Jobs.next(order) as DialogActivity
        val detail = team.currentFragment as GroupDetailFRragment
        until("members") { detail.madapter.data.size == 3 }
        // The team must now hold 3 members, listed in this order.
        assertEquals(listOf("微信用户", "养生小白", "艾灸达人"), detail.madapter.data.map { it.user_nickname })
        assertEquals("恭喜您-拼团成功", detail.text(R.id.tv_state))
    }
}
