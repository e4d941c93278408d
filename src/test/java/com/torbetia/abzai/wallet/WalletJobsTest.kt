/*
 * Drives the wallet screens against the stub server and checks both what they show and what the
 * server's tables hold afterwards. Each test calls Jobs.loginAs, which restarts the server on its
 * seed data, so no test sees another's changes. Screens are reached as the app reaches them:
 * DialogActivity by tag, then Jobs.next for whatever the previous screen started. Every wait goes
 * through until, which idles the main looper where the answers arrive.
 */
package com.torbetia.abzai.wallet

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbetia.abzai.Jobs
import com.torbetia.abzai.Jobs.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** W1–W4: my wallet, its statement, the bank card and a withdrawal, from DialogActivity 我的钱包 (Mine's wallet row). */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    /**
     * Stopping the server after each test leaves the next loginAs to start it fresh.
     */
    @After
    fun stop() = StubServer.stop()

    /**
     * 268.50 is the seeded balance; waiting for it means later steps act on a loaded screen.
     */
    private fun wallet() = Jobs.dialog("我的钱包").also { w ->
        assertTrue(until { w.findViewById<TextView>(R.id.tv_money).text == "268.50" })
    }

    @Test
    fun w1WalletShowsBalanceAndRules() {
        Jobs.loginAs()
        val w = wallet()
        assertTrue(until { w.findViewById<TextView>(R.id.tv_rule).text.startsWith("1. 提现金额不能大于余额") })
    }

    @Test
    fun w2StatementPagesTheMoneyLog() {
        Jobs.loginAs()
        val w = wallet()
        w.findViewById<android.view.View>(R.id.layout_wallet_detail).performClick()
        val d = Jobs.next(w)
        val list = d.findViewById<RecyclerView>(R.id.recycler_view)
        // The first page gives 10 rows; the count reaching 12 after autoLoadMore shows the next
        // page was appended to the first rather than replacing it.
        assertTrue(until { list.adapter!!.itemCount == 10 })
        d.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        assertTrue(until { list.adapter!!.itemCount == 12 })
    }

    @Test
    fun w3BindBankCardSavesTheCard() {
        Jobs.loginAs()
        val w = wallet()
        w.findViewById<android.view.View>(R.id.layout_bind_car).performClick()
        val b = Jobs.next(w)
        val card = b.findViewById<EditText>(R.id.et_car_num)
        // Waiting for the seeded card to be prefilled keeps the load from overwriting the new
        // number typed below.
        assertTrue(until { card.text.toString() == "6222020200001234567" })
        card.setText("6217000010002345678")
        b.findViewById<EditText>(R.id.tv_bank_name).setText("中国建设银行")
        b.findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(until { b.isFinishing })
        assertEquals("保存成功", Jobs.toast())
        // single() checks that the save replaced the user's one card row instead of adding a
        // second.
        val saved = StubServer.store().rows("user_banks").single()
        assertEquals("6217000010002345678", saved["card_no"].asString)
        assertEquals("中国建设银行", saved["bank_name"].asString)
    }

    @Test
    fun w3EmptyFieldAndBadCardAreRefused() {
        Jobs.loginAs()
        val b = Jobs.dialog("绑定银行卡")
        val name = b.findViewById<EditText>(R.id.et_name)
        assertTrue(until { name.text.isNotEmpty() })
        name.setText("")
        b.findViewById<TextView>(R.id.tv_ok).performClick()
        // The empty holder name is refused on the screen itself: the toast is read straight after
        // the click, with no looper wait.
        assertEquals("请输入持卡人姓名", Jobs.toast())
        name.setText("张艾")
        b.findViewById<EditText>(R.id.et_car_num).setText("12")
        b.findViewById<TextView>(R.id.tv_ok).performClick()
        Jobs.settle() // the server refuses it (银行卡号格式不正确); the screen stays, the card too
        assertTrue(!b.isFinishing)
        // The seeded number is still stored, so the refused request changed nothing.
        assertEquals("6222020200001234567", StubServer.store().rows("user_banks").single()["card_no"].asString)
    }

    @Test
    fun w4WithdrawDebitsTheServerBalance() {
        Jobs.loginAs()
        val w = wallet()
        Jobs.tap(w.findViewById(R.id.tv_tixian))
        val a = Jobs.next(w)
        assertTrue(until { a.findViewById<TextView>(R.id.tv_money_max).text.toString() == "可提现金额 ¥268.50" })
        a.findViewById<EditText>(R.id.et_input).setText("100")
        Jobs.tap(a.findViewById(R.id.tv_tixian))
        assertTrue(until { a.isFinishing })
        assertEquals("申请成功", Jobs.toast())
        // 268.50 − 100 leaves 168.50 on user 1's row, and the newest wallet_log row carries the
        // −100.00 debit.
        assertEquals("168.50", Jobs.user(1)["money"].asString)
        assertEquals("-100.00", StubServer.store().rows("wallet_log").last()["wallet"].asString)
    }

    @Test
    fun w4AmountAboveBalanceIsRefusedHereAndOnTheServer() {
        Jobs.loginAs()
        val a = Jobs.next(wallet().also { Jobs.tap(it.findViewById(R.id.tv_tixian)) })
        // 300 exceeds the shown 268.50, so the screen's own check gives the toast.
        a.findViewById<EditText>(R.id.et_input).setText("300")
        Jobs.tap(a.findViewById(R.id.tv_tixian))
        assertEquals("提现金额不能大于余额", Jobs.toast())
        Jobs.user(1).addProperty("money", "20.00") // spent elsewhere since the screen loaded
        a.findViewById<EditText>(R.id.et_input).setText("100")
        Jobs.tap(a.findViewById(R.id.tv_tixian))
        // The screen still holds 268.50, so 100 passes its check; the same toast must now come
        // from the server, which writes no application and leaves 20.00.
        assertTrue(until { Jobs.toast() == "提现金额不能大于余额" && StubServer.store().rows("wallet_applies").isEmpty() })
        assertEquals("20.00", Jobs.user(1)["money"].asString)
    }
}
