/*
 * Tests buying VIP from the Mine tab of MainActivity and the WeChat pay callback. The lazy main
 * controller is built on first use. mine switches the bottom navigation to its fifth item and
 * returns MineFragment. payDialog taps Mine's VIP row and returns the VipRechargeDialog once plans
 * and pay types load. pay then taps a pay type and a plan, in that order. Results are read from
 * toasts, the activity's finishing state, and the stub's user and vip_orders rows. After each test
 * the server stops and the user is cleared, with the looper idled to drain what that posts.
 */
package com.torbetia.abzai.raiders

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserManager
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.fragment.MineFragment
import com.ant.module.order.ShopJobsKit.row
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import com.torbetia.abzai.Jobs
import com.torbetia.abzai.Jobs.until
import com.torbetia.abzai.raiders.activity.VipActivity
import com.torbetia.abzai.raiders.dialog.VipRechargeDialog
import com.torbetia.abzai.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** R5 buy VIP (会员权益, Mine's VIP row and link_type 55) and R6 the WeChat pay callback. */
@RunWith(RobolectricTestRunner::class)
class VipJobsTest {
    @After
    fun stop() {
        StubServer.stop()
        UserManager.setUserBean(null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Being lazy, the activity is set up only when a test first calls mine or payDialog, which
     * each test does after loginAs, so Mine opens with that user.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    private fun mine(): MineFragment {
        val nav = main.get().findViewById<BottomNavigationView>(R.id.main_navigation)
        // Index 4 is the fifth menu item; single then fails unless exactly one MineFragment is
        // present.
        nav.selectedItemId = nav.menu.getItem(4).itemId
        return main.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    private fun MineFragment.text(id: Int) = requireView().findViewById<TextView>(id)

    /** From Mine's VIP row: the plans and pay types loaded, 开通 opens the pay dialog. */
    private fun payDialog(m: MineFragment): Pair<DialogActivity, VipRechargeDialog> {
        Jobs.tap(m.requireView().findViewById(R.id.layout_vip))
        val a = Jobs.next(main.get()) as DialogActivity
        val vip = a.currentFragment as VipActivity
        // The wait is for the two plans to load before 开通 is tapped.
        assertTrue(until { vip.viplist?.size == 2 })
        a.findViewById<View>(R.id.iv_open).performClick()
        lateinit var d: VipRechargeDialog
        // The three pay rows are used below as index 0 微信, 1 支付宝 and 2 余额.
        assertTrue(until { vip.childFragmentManager.fragments.filterIsInstance<VipRechargeDialog>().firstOrNull()?.also { d = it }?.payAdapter?.itemCount == 3 })
        return a to d
    }

    /**
     * The plan tap starts the payment; with no pay type chosen it only toasts 请选择支付方式, as the
     * second test checks.
     */
    private fun VipRechargeDialog.pay(type: Int, plan: Int) {
        dialog!!.findViewById<RecyclerView>(R.id.rv_pay).row(type, 0).performClick()
        dialog!!.findViewById<RecyclerView>(R.id.recycler_view).row(plan, 0).performClick()
    }

    @Test
    fun r5WalletPaysTheVipAndMineShowsIt() {
        Jobs.loginAs("13900139000", "654321")
        val m = mine()
        // The wallet must show 50.00 before paying, the base for the 30.10 checked later.
        assertTrue(until { m.text(R.id.tv_wallet).text == "50.00元" })
        assertEquals(View.GONE, m.text(R.id.tv_vip).visibility)
        val (a, d) = payDialog(m)
        d.pay(2, 0) // 余额, 月度会员 ¥19.90
        assertTrue(until { a.isFinishing })
        assertEquals("支付成功", Jobs.toast())
        // 50.00 − 19.90 = 30.10 in the stub's stored balance.
        assertEquals("30.10", Jobs.user(2)["money"].asString)
        // Pausing and resuming the main activity makes Mine show the VIP label and the new
        // balance.
        main.pause().resume()
        assertTrue(until { m.text(R.id.tv_vip).text == "VIP会员" && m.text(R.id.tv_wallet).text == "30.10元" })
        assertTrue(m.text(R.id.tv_des).text.startsWith("有效期至："))
    }

    @Test
    fun r5WeChatAndAlipayLeaveTheOrderUnpaidAndTheWalletChecksTheBalance() {
        Jobs.loginAs("13900139000", "654321")
        val (a, d) = payDialog(mine())
        d.dialog!!.findViewById<RecyclerView>(R.id.recycler_view).row(0, 0).performClick()
        assertEquals("请选择支付方式", Jobs.toast())
        d.pay(1, 0) // 支付宝: the stand-in answers unpaid
        d.pay(0, 0) // 微信: no WeChat app here
        assertTrue(until { Jobs.toast() == "支付失败" })
        // 199.00 is more than the 50.00 held, so the wallet refuses.
        d.pay(2, 1) // 余额 for 年度会员 ¥199.00
        assertTrue(until { Jobs.toast() == "余额不足" })
        Jobs.settle()
        assertTrue(!a.isFinishing)
        assertEquals("50.00", Jobs.user(2)["money"].asString)
        // With no group set and every vip_orders row still at status 0, none of the attempts
        // granted VIP.
        assertNull(Jobs.user(2)["group"])
        assertTrue(StubServer.store().rows("vip_orders").all { it["status"].asInt == 0 })
    }

    @Test
    fun r6WeChatPayCallbackHandsTheResultToTheWaitingScreen() {
        Jobs.loginAs("13900139000", "654321")
        val (a, d) = payDialog(mine())
        d.pay(0, 0) // 微信: the dialog now waits for WXPayEntryActivity
        assertTrue(until { Jobs.toast() == "支付失败" })
        // The callback activity finishes itself once it has handled the response.
        val cb = Robolectric.buildActivity(WXPayEntryActivity::class.java, wxIntent(BaseRespCode.CANCEL)).setup().get()
        assertTrue(cb.isFinishing)
        Jobs.settle()
        // A cancel code leaves the dialog open, while the OK code below finishes it.
        assertTrue(!a.isFinishing) // cancelled: the dialog stays
        Robolectric.buildActivity(WXPayEntryActivity::class.java, wxIntent(BaseRespCode.OK)).setup()
        assertTrue(until { a.isFinishing })
        assertEquals("支付成功", Jobs.toast())
    }

    /**
     * errCode values fed to the callback: the tests below treat 0 as paid and -2 as cancelled.
     */
    private object BaseRespCode {
        const val OK = 0
        const val CANCEL = -2
    }

    /** The intent WeChat starts the pay callback with: the SDK's PayResp bundle, signed the way the SDK checks it. */
    private fun wxIntent(errCode: Int): Intent {
        val extras = Bundle()
        // toBundle writes the response fields, including errCode and prepayId, into the extras the
        // intent carries.
        PayResp().apply { this.errCode = errCode; prepayId = "wx-prepay" }.toBundle(extras)
        val content = "weixin://sendresp?appid=wx-stub-app"
        // The three arguments of the reflective call are the same content, SDK version and app
        // package put into the intent below, beside the returned bytes as the checksum.
        val sum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
            .getMethod("a", String::class.java, Int::class.java, String::class.java)
            .invoke(null, content, 0, "com.tencent.mm") as ByteArray
        return Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", sum)
            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
    }
}
