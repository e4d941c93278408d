/*
 * Runs checkout from the cart of user 1 to the order row stored by StubServer, using the
 * ShopJobsKit helpers. checkout() opens the cart, selects all and presses 结算, then waits until
 * ConfirmOrderActivity's viewModel holds the cart. Each test calls fresh() and then builds on that
 * screen. coupon() drives the coupon dialog opened from the confirm list, and submit() hands back
 * the pay dialog. The asserts read the store's orders, user_coupons, carts and users rows.
 * tearDown stops the server, clears UserManager.userBean and idles the main looper, so no login or
 * posted task reaches the next test.
 */
package com.ant.module.order

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.address.activity.AddressListActivity
import com.ant.module.dialog.CancelPayDialog
import com.ant.module.dialog.CouponCheckDialog
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.ShopJobsKit.fresh
import com.ant.module.order.ShopJobsKit.open
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.order.ShopJobsKit.submit
import com.ant.module.order.ShopJobsKit.table
import com.ant.module.order.ShopJobsKit.until
import com.ant.module.order.activity.ConfirmOrderActivity
import com.ant.module.shop.fragment.GoodsCarFragment
import com.google.gson.JsonParser
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** B10 confirm order and pay, P3 a coupon at checkout, P2 the cancel-payment prompt; from the seeded cart of user 1 (101x2, 301x1: ¥109.70). */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    @After
    fun tearDown() {
        StubServer.stop()
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The cart, all selected, 结算: the confirm screen once its preview shows. */
    private fun checkout(): ConfirmOrderActivity {
        val car = open<GoodsCarFragment>("购物车")
        // Select-all is only clicked once the total reads two items, so it covers both cart lines.
        assertTrue(until { car.requireView().findViewById<TextView>(R.id.tv_total).text == "共2件商品" })
        car.requireView().findViewById<View>(R.id.cb_check).performClick()
        car.requireView().findViewById<TextView>(R.id.tv_next).performClick()
        // Jobs.next takes an AppCompatActivity, and the cast fails the test if 结算 started anything
        // other than ConfirmOrderActivity.
        val confirm = Jobs.next(car.requireActivity() as androidx.appcompat.app.AppCompatActivity) as ConfirmOrderActivity
        // A non-null carList means the preview has loaded, so the pay total and the consignee can
        // be read after this.
        assertTrue(until { confirm.viewModel.carList.value != null })
        return confirm
    }

    private fun ConfirmOrderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens 选择优惠券, checks row position, confirms. */
    private fun ConfirmOrderActivity.coupon(position: Int) {
        // Row 2 of the confirm list is the entry that opens 选择优惠券.
        Jobs.tap(findViewById<RecyclerView>(R.id.recycler_view).row(2, 0))
        var dialog: CouponCheckDialog? = null
        // The lookup runs inside the poll because the dialog attaches later, and last() takes the
        // newest one. Two entries are expected: position 0 is no coupon and position 1 is the
        // seeded one.
        assertTrue(until { dialog = supportFragmentManager.fragments.filterIsInstance<CouponCheckDialog>().last(); dialog!!.mAdapter.data.size == 2 })
        dialog!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(position, 0).performClick()
        dialog!!.requireView().findViewById<View>(R.id.tv_ok).performClick()
        // First the dialog must detach, then settle lets the new price reach tv_shouled_pay before
        // the caller reads it.
        assertTrue(until { !dialog!!.isAdded })
        Jobs.settle()
    }

    /**
     * The last orders row is the one the latest submit created.
     */
    private fun order() = table("orders").last()

    @Test
    fun b10ConfirmOrderPicksAnAddressCreatesTheOrderAndPaysFromTheWallet() {
        fresh()
        val confirm = checkout()
        assertEquals("实付：¥109.70 张艾", confirm.text(R.id.tv_shouled_pay) + " " + confirm.text(R.id.tv_user_name))
        Jobs.tap(confirm.findViewById(R.id.layout_address_detail))
        // The picker is started for a result, but Robolectric doesn't launch it, so the test
        // builds DialogActivity from the recorded intent.
        val started = shadowOf(confirm).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DialogActivity::class.java, started.intent).setup().get()
        val page = picker.supportFragmentManager.fragments.filterIsInstance<AddressListActivity>().first()
        assertTrue(until { page.addressListAdapter.data.size == 2 })
        page.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(1, 0).performClick()
        // The picker's result code and intent are delivered back to confirm by hand, as the return
        // from the picker.
        shadowOf(confirm).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("李灸", confirm.text(R.id.tv_user_name))

        val pay = confirm.submit()
        // Submitting stores the order as nopay, with the full total and the consignee picked from
        // the second address.
        assertEquals(listOf("nopay", "109.70", "李灸"), listOf("status_code", "total_fee", "consignee").map { order()[it].asString })
        // The wallet row is found by its tag, not a fixed position.
        pay.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(pay.payAdapter.data.indexOfFirst { it.tag == "wallet" }, 0).performClick()
        pay.requireView().findViewById<View>(R.id.tv_pay).performClick()
        assertTrue(until { confirm.isFinishing })
        // After paying 109.70 the balance is 158.80, so user 1 started at 268.50 (158.80 +
        // 109.70).
        assertEquals(listOf("nosend", "158.80"), listOf(order()["status_code"].asString, Jobs.user(1)["money"].asString))
        assertEquals(0, table("carts").count { it["user_id"].asInt == 1 }) // the ordered cart lines are gone
        val detail = Jobs.next(confirm) as DialogActivity // 订单详情: each line with the spec bought
        assertEquals(order()["id"].asString, detail.intent.getStringExtra("ordertId"))
        val lines = detail.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(until { lines.adapter!!.itemCount == 2 })
        // The first line shows its spec 十支装; the second has none, so only the quantity and the
        // separator remain.
        assertEquals(listOf("数量: x2;十支装", "数量: x1;"), (0..1).map { (lines.row(it, R.id.tv_style) as TextView).text.toString() })
    }

    @Test
    fun p3ACouponTakesItsAmountOffNoCouponRestoresTheTotalAndTheOrderTakesTheClaim() {
        fresh()
        // An unused claim, id 9 on coupon 1, is put straight into the store before checkout so the
        // preview can offer it.
        StubServer.store().table("user_coupons").add(JsonParser.parseString("""{"id":9,"user_id":1,"coupon_id":1,"status":"no_use"}"""))
        val confirm = checkout()
        assertTrue(until { confirm.viewModel.couponList.value?.size == 1 })
        confirm.coupon(1)
        // 109.70 minus the 10.00 coupon is 99.70, the same coupon_fee the order stores below.
        assertEquals("实付：¥99.70", confirm.text(R.id.tv_shouled_pay))
        confirm.coupon(0)
        assertEquals("实付：¥109.70", confirm.text(R.id.tv_shouled_pay))
        // The coupon is chosen again so that submit sends it.
        confirm.coupon(1)
        confirm.submit()
        assertEquals(listOf("99.70", "10.00", "9"), listOf("total_fee", "coupon_fee", "coupons_id").map { order()[it].asString })
        // Submitting with the claim marks that user_coupons row as used.
        assertEquals("used", table("user_coupons").single { it["id"].asInt == 9 }["status"].asString)
    }

    @Test
    fun p2ClosingThePayDialogAsksKeepPayingThenOpensTheOrder() {
        fresh()
        val confirm = checkout()
        val pay = confirm.submit()
        // singleOrNull returns null both when no prompt is attached and when more than one is.
        fun prompt() = confirm.supportFragmentManager.fragments.filterIsInstance<CancelPayDialog>().singleOrNull()
        Jobs.tap(pay.requireView().findViewById(R.id.view_close))
        assertTrue(until { prompt()?.isAdded == true })
        // tv_cancel means keep paying: the prompt goes away and the pay dialog stays.
        Jobs.tap(prompt()!!.requireView().findViewById(R.id.tv_cancel))
        assertTrue(until { prompt() == null && pay.isAdded })
        // Settle before the second close so the first prompt's removal has finished.
        Jobs.settle()
        Jobs.tap(pay.requireView().findViewById(R.id.view_close))
        assertTrue(until { prompt()?.isAdded == true })
        Jobs.tap(prompt()!!.requireView().findViewById(R.id.tv_ok))
        // tv_ok finishes confirm at once, which is why this is checked without polling. The order
        // detail then opens for the new order, and the order stays nopay.
        assertTrue(confirm.isFinishing)
        assertEquals(listOf("订单详情", order()["id"].asString), shadowOf(confirm).nextStartedActivity.let { listOf(it.getStringExtra("tag"), it.getStringExtra("ordertId")) })
        assertEquals("nopay", order()["status_code"].asString)
    }
}
