/*
 * Walks goods detail, spec sheet, cart, order confirmation, reviews, group buying, coupons,
 * favourites and sharing through the real screens against the stub server, then checks the
 * server's tables. Most tests start with fresh(), which reseeds the server and logs in user 1;
 * fresh(null) runs logged out. detail() opens the 商品详情 screen and waits for its title, page()
 * finds the ShopDetailActivity fragment inside that host, and sheet() drives the ParmCheckDialog
 * that page shows for cart and buy. Dialogs are looked up among page()'s child fragments, so every
 * helper needs the detail page to be the host's single ShopDetailActivity fragment.
 */
package com.ant.module.shop

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import com.ant.module.dialog.CouponDialog
import com.ant.module.dialog.GoodsShareDialog
import com.ant.module.dialog.ServiceDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.ant.module.login.activity.LoginActivity
import com.ant.module.shop.adapter.ActShopListAdapter
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.order.ShopJobsKit.fresh
import com.ant.module.order.ShopJobsKit.open
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.order.ShopJobsKit.submit
import com.ant.module.order.ShopJobsKit.submitAndPayFromWallet
import com.ant.module.order.ShopJobsKit.table
import com.ant.module.order.ShopJobsKit.until
import com.ant.module.order.activity.ConfirmOrderActivity
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.bean.EvaluationAdapter
import com.ant.module.shop.dialog.GroupItemDialog
import com.ant.module.shop.dialog.ParmCheckDialog
import com.ant.module.shop.fragment.GoodsCarFragment
import com.ant.views.CheckImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Goods detail, cart and buying (issue 21) through the app, against stubs/server on its seed data. */
@RunWith(RobolectricTestRunner::class)
class GoodsJobsTest {

    /**
     * The looper is idled before the server stops, so callbacks still queued from the last screen
     * run while the server still answers.
     */
    @After fun down() {
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle()
        StubServer.stop()
    }

    /** The goods detail (DialogActivity "商品详情", as ShopDetailActivity.start opens it), once loaded. */
    private fun detail(id: Int): AppCompatActivity {
        // id goes in as an Int and type as the String goods; the wait ends only once the title
        // view holds text, which needs the goods request to have answered.
        val a = Jobs.dialog("商品详情") { putExtra("id", id); putExtra("type", "goods") }
        assertTrue(until { a.text(R.id.tv_goods_title).isNotEmpty() })
        return a
    }

    /** The text of the screen's own view id (rows of lists hold the same ids). */
    private fun AppCompatActivity.text(id: Int) = (own(window.decorView, id) as TextView).text.toString()
    /**
     * Depth-first search for the first view with that id, never descending into a RecyclerView, so
     * a row's view sharing the id is not taken for the screen's own; returns null when absent,
     * which makes text() fail on its cast.
     */
    private fun own(v: android.view.View, id: Int): android.view.View? = if (v.id == id) v
        else if (v is ViewGroup && v !is RecyclerView) (0 until v.childCount).firstNotNullOfOrNull { own(v.getChildAt(it), id) } else null
    /**
     * single() fails if the host holds no ShopDetailActivity fragment or more than one.
     */
    private fun AppCompatActivity.page() = supportFragmentManager.fragments.filterIsInstance<ShopDetailActivity>().single()

    /** Taps the detail's button, then in the spec sheet the spec chip (if any), "+" plus times, and the sheet's button. */
    private fun AppCompatActivity.sheet(button: Int, chip: Int?, plus: Int = 0) {
        // The sheet is a child of the detail fragment, so the wait searches that fragment's child
        // manager, not the activity's.
        Jobs.tap(findViewById(button))
        assertTrue(until { page().childFragmentManager.fragments.any { it is ParmCheckDialog } })
        val v = page().childFragmentManager.fragments.filterIsInstance<ParmCheckDialog>().single().requireView()
        // chip indexes a child of the flow layout in the sheet list's first row; null leaves the
        // spec unpicked, which the cart test uses to provoke 请选择规格.
        if (chip != null) (v.findViewById<RecyclerView>(R.id.recycler_view).row(0, R.id.flow_layout) as ViewGroup).getChildAt(chip).performClick()
        // Each + tap is followed by settle so the next tap sees the updated quantity; in the cart
        // test plus = 1 ends in a quantity of 2.
        repeat(plus) { Jobs.tap(v.findViewById(R.id.iv_add)); Jobs.settle() }
        Jobs.tap(v.findViewById(R.id.tv_by))
    }

    /**
     * User 1's cart rows as sku_price_id x goods_num in table order; the JSON values are printed
     * with toString, so numeric ids give strings such as 101x2.
     */
    private fun cart() = table("carts").filter { it["user_id"].asInt == 1 }.map { "${it["sku_price_id"]}x${it["goods_num"]}" }

    @Test
    fun b3DetailShowsImagesPriceCouponsServicesReviewsAndContent() {
        fresh()
        val a = detail(1)
        val page = a.page()
        // All four views are the page's own, found by own(), so 1/2 is the banner position among
        // two images, not a row's text.
        assertEquals("销售价¥39.90 原价59.00 销量1320件 1/2", listOf(R.id.tv_price, R.id.tv_old_price, R.id.tv_num, R.id.tv_banner_position).joinToString(" ") { a.text(it) })
        assertEquals(listOf("新人专享券"), page.couponAdapter2.data.map { it.name })
        assertEquals(listOf("正品保障", "七天无理由", "包邮"), page.serviceAdapter.data.map { it.name })
        val reviews = a.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(until { (reviews.adapter as EvaluationAdapter).data.size == 2 })
        assertEquals(listOf("家里老人很喜欢", "比超市买的好"), (reviews.adapter as EvaluationAdapter).data.map { it.content })
        Jobs.tap(a.findViewById(R.id.service_click)) // P5 the service terms
        // The service dialog's list must show three terms, the same count the page's
        // serviceAdapter holds.
        assertTrue(until { page.childFragmentManager.fragments.filterIsInstance<ServiceDialog>().firstOrNull()
            ?.requireView()?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 3 })
    }

    @Test
    fun b5PickSpecAndQuantityAddsToTheServerCart() {
        fresh()
        val a = detail(1)
        Jobs.tap(a.findViewById(R.id.layout_guide)) // the spec row opens the same sheet and leaves 立即购买 on
        assertTrue(until { a.page().childFragmentManager.fragments.any { it is ParmCheckDialog } })
        // Dismissing the sheet opened from the spec row must leave tv_buy enabled; settle lets the
        // dismissal finish before that check.
        a.page().childFragmentManager.fragments.filterIsInstance<ParmCheckDialog>().forEach { it.dismiss() }
        Jobs.settle()
        assertTrue(a.findViewById<TextView>(R.id.tv_buy).isEnabled)
        // With no chip picked, adding to cart yields the 请选择规格 toast; the sheet is then dismissed
        // by hand before the second try.
        a.sheet(R.id.tv_car, null)
        assertTrue(until { Jobs.toast() == "请选择规格" })
        a.page().childFragmentManager.fragments.filterIsInstance<ParmCheckDialog>().forEach { it.dismiss() }
        Jobs.settle()
        a.sheet(R.id.tv_car, 1, plus = 1)
        assertTrue(until { Jobs.toast() == "已添加" })
        // The seeded cart already holds 101x2 and 301x1; the second chip with one + adds 102x2
        // after them.
        assertEquals(listOf("101x2", "301x1", "102x2"), cart())
    }

    @Test
    fun b9CartChangesQuantityOrdersOneRowKeepsTheOtherAndDeletes() {
        fresh()
        // Each call opens a new DialogActivity, so the second half reads the cart as the server
        // holds it after the order.
        fun cartScreen() = open<GoodsCarFragment>("购物车").requireView()
        var v = cartScreen()
        fun t(id: Int) = v.findViewById<TextView>(id).text.toString()
        fun row(position: Int, id: Int) = Jobs.inRow(v.findViewById(R.id.recycler_view), position, id)
        assertTrue(until { t(R.id.tv_total) == "共2件商品" })
        assertEquals("购物车", t(R.id.tv_title))
        Jobs.tap(row(0, R.id.iv_add))
        assertTrue(until { cart() == listOf("101x3", "301x1") })
        // + raises row 0 from 2 to 3 and ticks only that row, so the total is 3 x 39.90 = 119.70.
        assertEquals("¥119.70", t(R.id.tv_total_price)) // + ticks its row
        // iv_delete lowers the quantity back to 2 on the server rather than removing the row.
        Jobs.tap(row(0, R.id.iv_delete))
        assertTrue(until { cart() == listOf("101x2", "301x1") })
        // Tapping both rows flips their ticks: row 0 off and row 1 on, so only the 29.90 row is
        // counted in the total.
        Jobs.tap(row(0, R.id.root_view))
        Jobs.tap(row(1, R.id.root_view))
        assertEquals("¥29.90", t(R.id.tv_total_price))
        Jobs.tap(v.findViewById(R.id.tv_next))
        val confirm = Jobs.next(v.context as AppCompatActivity) as ConfirmOrderActivity
        assertTrue(until { confirm.viewModel.carList.value != null })
        confirm.submit()
        // The order holds one item, goods 3, which is the ticked 301 row; the unticked 101 row
        // stays in the cart.
        assertEquals(listOf(3), table("orders").last()["item"].asJsonArray.map { it.asJsonObject["goods_id"].asInt })
        assertEquals(listOf("101x2"), cart()) // the row not ordered stays

        v = cartScreen()
        assertTrue(until { t(R.id.tv_total) == "共1件商品" })
        // In edit mode tv_next deletes the selected rows instead of going to checkout; the tap on
        // row 0 selects the one remaining row.
        Jobs.tap(v.findViewById(R.id.tv_edit))
        Jobs.tap(row(0, R.id.root_view))
        Jobs.tap(v.findViewById(R.id.tv_next)) // 删除
        assertTrue(until { cart().isEmpty() })
        assertEquals("共0件商品", t(R.id.tv_total))
    }

    @Test
    fun b6BuyNowCreatesTheOrder() {
        fresh()
        val a = detail(3)
        // Goods 3 is bought with no chip picked; the sheet's button alone opens
        // ConfirmOrderActivity.
        a.sheet(R.id.tv_buy, null)
        val confirm = Jobs.next(a) as ConfirmOrderActivity
        assertTrue(until { confirm.viewModel.carList.value != null })
        Jobs.tap(confirm.findViewById(R.id.tv_confirm))
        // The confirm tap creates the order without paying; afterwards the first sku of goods 3
        // reports stock 499.
        assertTrue(until { confirm.viewModel.createOrderBean.value != null })
        assertEquals("goods", table("orders").last()["type"].asString)
        assertEquals(499, table("goods").first { it["id"].asInt == 3 }["sku_price"].asJsonArray[0].asJsonObject["stock"].asInt)
    }

    @Test
    fun b4FavouriteTogglesOnTheServer() {
        fresh()
        // Goods 4 starts unfavoured for user 1; each tap must flip both the check view and the
        // count of matching goods_favorites rows.
        val a = detail(4)
        val like = a.findViewById<CheckImageView>(R.id.check_view)
        assertEquals(false, like.isChecked)
        Jobs.tap(a.findViewById(R.id.layou_like))
        fun favoured() = table("goods_favorites").count { it["user_id"].asInt == 1 && it["goods_id"].asInt == 4 }
        assertTrue(until { like.isChecked && favoured() == 1 })
        // settle lets the first toggle finish before the second tap.
        Jobs.settle()
        Jobs.tap(a.findViewById(R.id.layou_like))
        assertTrue(until { !like.isChecked && favoured() == 0 })
    }

    @Test
    fun b8ReviewsLoadTheNextPageOnLoadMore() {
        fresh(null)
        val a = detail(1)
        Jobs.tap(a.findViewById(R.id.layout_comment))
        val list = Jobs.next(a)
        val adapter = { list.findViewById<RecyclerView>(R.id.recycler_view).adapter as EvaluationAdapter }
        // The first page holds five reviews and load more brings the total to seven; seven
        // distinct ids show the second page was appended, not the first one loaded again.
        assertTrue(until { adapter().data.size == 5 })
        list.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        assertTrue(until { adapter().data.size == 7 })
        assertEquals("艾条很耐烧，烟也不大", adapter().data.last().content)
        assertEquals(7, adapter().data.map { it.id }.distinct().size)
    }

    @Test
    fun b7GroupBuyShowsGroupPriceCountdownTeamsAndOpensAGroupOrder() {
        fresh()
        val a = detail(2)
        // Goods 2 is a group buy, so the price label reads 团购价 and tv_time starts with 拼团赚钱 on a
        // line of its own.
        assertEquals("团购价¥49.00", a.text(R.id.tv_price))
        assertTrue(until { a.text(R.id.tv_time).startsWith("拼团赚钱\n") })
        assertEquals("4人在拼团", a.text(R.id.tv_roup_num))
        Jobs.tap(a.findViewById(R.id.tv_buy)) // 我要开团
        assertTrue(until { a.page().childFragmentManager.fragments.any { it is ParmCheckDialog } })
        val v = a.page().childFragmentManager.fragments.filterIsInstance<ParmCheckDialog>().single().requireView()
        Jobs.tap((v.findViewById<RecyclerView>(R.id.recycler_view).row(0, R.id.flow_layout) as ViewGroup).getChildAt(1)) // 胡桃色, ¥72.00 alone
        // The sheet shows the group price 49.00 for the picked colour rather than its single-buy
        // price.
        assertEquals("¥49.00", v.findViewById<TextView>(R.id.tv_current_price).text.toString())
        Jobs.tap(v.findViewById(R.id.tv_by))
        val confirm = Jobs.next(a) as ConfirmOrderActivity
        assertEquals("groupon", confirm.intent.getStringExtra("buy_type"))
        confirm.submitAndPayFromWallet()
        // After paying 49.00 from the wallet user 1's money reads 219.50; both are compared as
        // strings, so the two-decimal format matters.
        assertEquals(listOf("49.00", "219.50"), listOf(table("orders").last()["total_fee"].asString, Jobs.user(1)["money"].asString))
        val team = table("groupons").last() // opened by the buyer, the first of its 3
        // The new team belongs to user 1, needs 3 members and has exactly one groupon_logs row.
        assertEquals(listOf(1, 3, 1), listOf(team["user_id"].asInt, team["num"].asInt, table("groupon_logs").count { it["groupon_id"] == team["id"] }))
        Jobs.tap(a.findViewById(R.id.ll_group)) // all teams, then 参团 on the open team
        // Wraps a dialog lookup into a lambda returning the first child view of its list, or null
        // until the dialog, its view and its list exist, so until can poll it.
        fun first(f: () -> androidx.fragment.app.DialogFragment?) = { f()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.getChildAt(0) }
        val row = first { a.page().childFragmentManager.fragments.filterIsInstance<GroupItemDialog>().singleOrNull() }
        assertTrue(until { row() != null })
        Jobs.tap(row()!!.findViewById(R.id.tv_click))
        // The join sheet is a child of GroupItemDialog rather than of the detail page, so it is
        // looked up one fragment manager deeper.
        val sheet = { a.page().childFragmentManager.fragments.filterIsInstance<GroupItemDialog>().single().childFragmentManager.fragments.filterIsInstance<ParmCheckDialog>().singleOrNull() }
        assertTrue(until { first(sheet)() != null })
        // Picks the first chip before confirming; the started intent then carries buy_type groupon
        // and groupon_id 1 of the team joined.
        Jobs.tap(first(sheet)()!!.findViewById<ViewGroup>(R.id.flow_layout).getChildAt(0))
        Jobs.tap(sheet()!!.requireView().findViewById(R.id.tv_by))
        assertEquals(listOf("groupon", 1), shadowOf(a).nextStartedActivity.let { listOf(it.getStringExtra("buy_type"), it.getIntExtra("groupon_id", 0)) })
    }

    @Test
    fun p4ClaimAGoodsCouponOnceFromTheCouponSheet() {
        fresh()
        val a = detail(1)
        // layout_youhui opens a CouponDialog listing two coupons for goods 1; row 0 is the coupon
        // with id 1 that claims() counts.
        Jobs.tap(a.findViewById(R.id.layout_youhui))
        assertTrue(until { a.page().childFragmentManager.fragments.any { it is CouponDialog } })
        val sheet = a.page().childFragmentManager.fragments.filterIsInstance<CouponDialog>().single()
        assertEquals(listOf("新人专享券", "艾条专用券"), sheet.mAdapter.data.map { it.name })
        val claim = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(0, R.id.tv_click)
        claim.performClick()
        assertTrue(until { Jobs.toast() == "领取成功" })
        fun claims() = table("user_coupons").count { it["user_id"].asInt == 1 && it["coupon_id"].asInt == 1 }
        assertEquals(1, claims())
        // After settle the repeat claim ends in 已达领取上限 and the count stays at 1.
        Jobs.settle()
        claim.performClick()
        assertTrue(until { Jobs.toast() == "已达领取上限" })
        assertEquals(1, claims())
    }

    @Test
    fun b2PromotionPageListsItsGoodsAndOpensTheirDetail() {
        fresh(null)
        val page = Jobs.homeBanner("端午艾草节")
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(until { (list.adapter as ActShopListAdapter).data.map { it.title } == listOf("纯艾绒 500克", "五年陈艾条 十支装", "红豆薏米茶 30袋") })
        // The check casts the background to ColorDrawable, so any other drawable type fails it
        // before the colour is compared.
        assertEquals(Color.parseColor("#F6E3C8"), (page.findViewById<android.view.View>(R.id.layout_content).background as ColorDrawable).color)
        Jobs.tap(list.row(0, 0))
        val detail = shadowOf(page).nextStartedActivity
        // Goods opened from the promotion carry type channel instead of goods; the first row opens
        // goods 4.
        assertEquals("商品详情 4 channel", "${detail.getStringExtra("tag")} ${detail.getIntExtra("id", 0)} ${detail.getStringExtra("type")}")
    }

    @Test
    fun p8ShareGoodsCopiesTheLinkAndSendsItToWeChat() {
        fresh()
        val a = detail(1)
        // own() finds the screen's share button rather than a same-id view inside a list.
        Jobs.tap(own(a.window.decorView, R.id.iv_right)!!)
        assertTrue(until { a.page().childFragmentManager.fragments.any { it is GoodsShareDialog } })
        val share = a.page().childFragmentManager.fragments.filterIsInstance<GoodsShareDialog>().single()
        assertTrue(until { share.shareViewMode.shareContent.value != null })
        // Calls the adapter's click listener directly with a throwaway view; the index picks the
        // share target, 2 being the link and 0 the first platform.
        val pick = { i: Int -> share.shareAdapter.getOnItemClickListener()!!.onItemClick(share.shareAdapter, android.view.View(a), i) }
        pick(2) // 链接
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The clip must end with the goods detail query for id 1; the clip itself is the failure
        // message.
        assertTrue(clip, clip.endsWith("type=goods_detail&id=1"))
        pick(0) // 微信
        // The last entry of ShareAction.shared must target SHARE_MEDIA.WEIXIN with the same URL
        // that was copied.
        val sent = ShareAction.shared.last()
        assertEquals(SHARE_MEDIA.WEIXIN to clip, sent.sharePlatform to (sent.media as UMWeb).toUrl())
    }

    @Test
    fun loggedOutBuyerIsSentToLoginAndAMissingGoodsSaysSo() {
        fresh(null)
        val a = detail(1)
        // Logged out, adding to cart with a chip picked starts LoginActivity and leaves the seeded
        // cart rows unchanged.
        a.sheet(R.id.tv_car, 1)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals(listOf("101x2", "301x1"), cart())
        // Goods id 99 has no seed row; even without a type extra the screen requests it and shows
        // 商品不存在.
        Jobs.dialog("商品详情") { putExtra("id", 99) }
        assertTrue(until { Jobs.toast() == "商品不存在" })
    }
}
