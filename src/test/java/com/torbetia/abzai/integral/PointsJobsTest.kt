package com.torbetia.abzai.integral

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.ant.base.user.UserBean
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torbetia.abzai.integral.activity.IntegralListActivity
import com.torbetia.abzai.integral.fragment.IntegralFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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

/** Points (DialogActivity "积分") against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class PointsJobsTest {

    @Before
    fun setUp() { // the ports may be held a while by another test run on this machine
        val end = System.currentTimeMillis() + 180_000
        while (true) try {
            return StubServer.start()
        } catch (e: IllegalStateException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(500)
        }
    }

    @After
    fun tearDown() {
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle() // the user's LiveData posts; a post left in the queue would block later ones
        StubServer.stop()
    }

    private fun login() {
        val body = FormBody.Builder().add("account", "13800138000").add("password", "123456").build()
        val text = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8077/api/user/login").post(body).build())
            .execute().body!!.string()
        UserManager.userBean = Gson().fromJson(JsonParser.parseString(text).asJsonObject.getAsJsonObject("data").get("userinfo"), UserBean::class.java)
    }

    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun pointsBalanceAndHistoryByTab() {
        login()
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "积分")
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        val page = activity.currentFragment as IntegralListActivity
        fun rows(type: String) = page.childFragmentManager.fragments.filterIsInstance<IntegralFragment>()
            .firstOrNull { it.type == type }?.mAdapter?.data?.map { it.type_name + it.wallet }
        until("history") { rows("all")?.size == 3 }
        assertEquals("320 积分", activity.findViewById<TextView>(R.id.tv_jifen).text.toString())
        assertEquals(listOf("积分兑换-30", "每日签到150", "注册赠送200"), rows("all"))
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        until("spending") { rows("reduce") == listOf("积分兑换-30") }
    }
}
