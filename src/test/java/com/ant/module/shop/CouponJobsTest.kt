/*
 * Drives the coupon screens through DialogActivity against a freshly seeded stub server with the
 * seeded user logged in, and checks both what the screens show and what the server tables hold
 * afterwards. Each test calls fresh() first, which restarts the server, so rows written by one
 * test's claims never reach the next; tearDown then stops the server, clears the user and drains
 * the main looper. The tab and click helpers reach into CouponParentFragment's child fragments by
 * their type field and into list rows by the tv_click button, so assertions read the same button
 * text the user sees.
 */
package com.ant.module.shop

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.order.ShopJobsKit.fresh
import com.ant.module.order.ShopJobsKit.open
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.order.ShopJobsKit.table
import com.ant.module.order.ShopJobsKit.until
import com.ant.module.shop.activity.CouponParentFragment
import com.ant.module.shop.fragment.CouponDetailFragment
import com.ant.module.shop.fragment.CouponFragment
import com.ant.module.shop.fragment.ShopCoolectFragment
import com.google.android.material.tabs.TabLayout
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** V1 coupon centre and my coupons by tab (DialogActivity "优惠券"), V2 coupon detail and claim ("优惠券详情"), V3 favourite goods ("商品收藏"). */
@RunWith(RobolectricTestRunner::class)
class CouponJobsTest {
    /**
     * UserManager.userBean is a global that fresh() sets, so it is cleared here; idling the looper
     * afterwards runs whatever the last screen left queued before the next test starts.
     */
    @After
    fun tearDown() {
        StubServer.stop()
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Picks the child CouponFragment whose type matches; first throws NoSuchElementException when
     * no such child exists. In these tests type 0 is the coupon centre and types 1 to 3 are the
     * tabs titled 可使用, 已使用 and 已失效.
     */
    private fun CouponParentFragment.tab(type: Int) =
        childFragmentManager.fragments.filterIsInstance<CouponFragment>().first { it.type == type }

    /**
     * row() lays the list out at 1080x5000 so the holder at position is bound, then returns its
     * tv_click button; it throws if that row is still not bound.
     */
    private fun CouponFragment.click(position: Int) =
        requireView().findViewById<RecyclerView>(R.id.recycler_view).row(position, R.id.tv_click) as TextView

    @Test
    fun couponCentreClaimsThenMyCouponsByTab() {
        fresh()
        val page = open<CouponParentFragment>("优惠券")
        val centre = page.tab(0)
        // The centre lists three seeded coupons; the third shows 已过期, so only the first two offer
        // a claim.
        assertTrue(until { centre.couponsAdapter.data.size == 3 })
        assertEquals(listOf("立即领取", "立即领取", "已过期"), (0..2).map { centre.click(it).text })
        centre.click(0).performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "领取成功" })
        // Reads the server's tables directly rather than through the app: the newest user_coupons
        // row points at coupon 1, and the first coupons row reports stock 99.
        assertEquals(listOf(1, 99), listOf(table("user_coupons").last()["coupon_id"].asInt, table("coupons")[0]["stock"].asInt))
        // Without this wait the second tap falls inside that window and produces no toast, so the
        // limit check below would time out.
        Thread.sleep(600) // the button takes one tap in 0.5 s
        centre.click(0).performClick()
        // A second claim of the same coupon ends in the 已达领取上限 toast.
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "已达领取上限" })

        val tabs = page.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // Each triple is tab type, tab title and the one coupon name that tab must list; the wait
        // compares the whole name list, so an extra or missing coupon fails it.
        for ((tab, title, name) in listOf(Triple(1, "可使用", "新人专享券"), Triple(2, "已使用", "艾条专用券"), Triple(3, "已失效", "春节限时券"))) {
            Jobs.tapTab(tabs, title)
            assertTrue(until { page.tab(tab).couponsAdapter.data.map { it.name } == listOf(name) })
        }
        // Rows in the 已失效 tab label their button 已失效 instead of offering a claim.
        assertEquals("已失效", page.tab(3).click(0).text)
    }

    @Test
    fun couponDetailClaimsAndListsItsGoods() {
        fresh()
        // id and user_coupons_id go in as Strings and type as an Int, in the form the detail
        // screen reads them.
        val page = open<CouponDetailFragment>("优惠券详情") { it.putExtra("type", 0).putExtra("id", "2").putExtra("user_coupons_id", "0") }
        val button = page.requireView().findViewById<TextView>(R.id.tv_click)
        assertTrue(until { button.text == "立即领取" })
        assertEquals("满30.00元可用", page.requireView().findViewById<TextView>(R.id.tv_des).text)
        // The list under the coupon shows the goods it applies to; two match in the seed data.
        assertTrue(until { page.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 2 })
        button.performClick()
        assertTrue(until { button.text == "立即使用" })
        // The count is across all users, since the filter checks only coupon_id.
        assertEquals(2, table("user_coupons").count { it["coupon_id"].asInt == 2 })
    }

    @Test
    fun favouriteGoodsListOpensAGoods() {
        fresh()
        // 商品收藏 lists the logged-in user's favourite goods; each row's name and price are joined
        // with a space for comparison.
        val page = open<ShopCoolectFragment>("商品收藏")
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(until { list.adapter!!.itemCount == 2 })
        assertEquals(listOf("五年陈艾条 十支装 ¥39.90", "红豆薏米茶 30袋 ¥29.90"),
            (0..1).map { "${(list.row(it, R.id.tv_name) as TextView).text} ${(list.row(it, R.id.tv_price) as TextView).text}" })
        // Passing id 0 to row() returns the whole item view; its click starts DialogActivity with
        // tag 商品详情 and goods id 1 as an Int extra, read back from the shadow activity rather than
        // launched.
        list.row(0, 0).performClick()
        val next = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals("商品详情 1", "${next.getStringExtra("tag")} ${next.getIntExtra("id", 0)}")
    }
}
