/*
 * Exercises the health-assessment screens under Robolectric against StubServer: the list,
 * answering a quiz, and the result screen with its saved record, share and retry. Each test starts
 * the server and points HttpConfig.HTTP_BASE_URL at its port. Teardown clears the logged-in user
 * and drains the main looper before stopping the server. Local helpers open DialogActivity by tag
 * with string extras, poll the main looper until a value turns non-null, and lay a list out so its
 * rows exist. login posts to the stub's login endpoint and stores the returned userinfo in
 * UserManager. answerAll is shared by the logged-in and logged-out quiz tests.
 */
package com.ant.module.health

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserBean
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.http.HttpConfig
import com.ant.module.health.activity.HealthActivity
import com.ant.module.dialog.ShareDialog
import com.ant.module.health.activity.HealthDetailActivity
import com.ant.module.home.fragment.find
import com.ant.module.login.activity.LoginActivity
import com.ant.module.mine.activity.DialogActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torbetia.abzai.Jobs
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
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

/** Health assessment (健康测评): E1 list, E2 taking one, E3 its result, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class HealthJobsTest {

    @Before
    fun up() {
        StubServer.start()
        HttpConfig.HTTP_BASE_URL = "http://127.0.0.1:${StubServer.PORT}/" // -Dstubserver.port may move it
    }

    @After
    fun down() {
        // Clearing the user makes the next test start logged out.
        UserManager.userBean = null
        shadowOf(Looper.getMainLooper()).idle() // the user's LiveData posts; a post left in the queue would block later ones
        StubServer.stop()
    }

    /**
     * Each round advances the main looper's clock by 50 ms so that posted and delayed work runs,
     * then returns the first non-null value of what. After 8 s it throws IllegalStateException
     * with "timed out". Callers turn a condition into a value with takeIf.
     */
    private fun <T> until(what: () -> T?): T {
        val end = System.currentTimeMillis() + 8000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            what()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun dialog(tag: String, vararg extras: Pair<String, String>): DialogActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", tag)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() takes the activity through create, start and resume, so its fragment views exist
        // when this returns.
        return Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
    }

    private fun row(list: RecyclerView, i: Int): android.view.View {
        val exactly = { px: Int -> android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY) }
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind its visible rows.
        // Without it findViewHolderForAdapterPosition returns null and the !! throws. Only rows
        // that fit in that area can be returned.
        list.measure(exactly(1080), exactly(1920)); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun login() {
        // Logs in against the stub on the test thread, since execute() blocks until the answer.
        // The response's data.userinfo object becomes UserManager.userBean, the user the screens
        // then act as.
        val body = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${StubServer.PORT}/api/user/login")
            .post(FormBody.Builder().add("account", "13800138000").add("password", "123456").build()).build()).execute().body!!.string()
        UserManager.userBean = Gson().fromJson(JsonParser.parseString(body).asJsonObject["data"].asJsonObject["userinfo"], UserBean::class.java)
    }

    @Test
    fun e1ListShowsTheAssessmentsAndATapOpensOne() {
        val activity = dialog("健康测评")
        val list = activity.supportFragmentManager.fragments.filterIsInstance<HealthActivity>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until both assessments have loaded; takeIf keeps the count null until it is 2.
        until { list.adapter!!.itemCount.takeIf { it == 2 } }
        row(list, 1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("健康详情", next.getStringExtra("tag"))
        // Row 1 is the second assessment, expected to carry pid 2.
        assertEquals("2", next.getStringExtra("pid"))
    }

    /** Takes assessment 1 in its screen, choosing options 2, 1, 0 (score 3), each tapped twice in a row; returns the screen. */
    private fun answerAll(): DialogActivity {
        val activity = dialog("健康详情", "pid" to "1")
        val page = activity.currentFragment as HealthDetailActivity
        val v = page.requireView()
        // The start button is tapped only once the question has loaded and the button is shown.
        Jobs.tap(until { v.findViewById<View>(R.id.tv_start).takeIf { page.question != null && it.isShown } })
        val list = v.findViewById<RecyclerView>(R.id.recycler_view)
        for ((q, option) in listOf("1.您手脚发凉吗？" to 2, "2.您容易疲乏吗？" to 1, "3.您睡眠好吗？" to 0)) {
            // Waits for each question's text before answering, so a click never lands on the
            // previous question's options.
            until { v.findViewById<TextView>(R.id.tv_question).text.toString().takeIf { t -> t == q } }
            repeat(2) { row(list, option).performClick() }
        }
        return activity
    }

    /** E2, then E3: the result is kept, its picture shared to 微信, 重测 opens the quiz again. */
    @Test
    fun e2AnsweringEveryQuestionOpensTheResultForTheScore() {
        login()
        val activity = answerAll()
        // nextStartedActivity is consumed on read and is null until something starts, so it is
        // polled until the result screen's intent appears.
        val next = until { shadowOf(activity).nextStartedActivity }
        assertEquals(listOf("测评结果", "3", "1"), listOf("tag", "score", "art_id").map { next.getStringExtra(it) })
        assertTrue(activity.isFinishing)
        val result = Robolectric.buildActivity(DialogActivity::class.java, next).setup().get()
        // The record is saved only after the result screen opens, so the store is polled before
        // its single row's title is checked.
        until { StubServer.store().rows("assess_records").firstOrNull() }
        assertEquals("阳虚质", StubServer.store().rows("assess_records").single()["answer_title"].asString)

        // ShareAction.shared is cleared first, so firstOrNull later sees only this test's share.
        ShareAction.shared.clear()
        Jobs.tap(result.findViewById(R.id.iv_right))
        // The sheet is waited for until its view model holds share content, not just until the
        // dialog exists.
        val sheet = until { result.supportFragmentManager.find<ShareDialog>()?.takeIf { it.shareViewMode.shareContent.value != null } }
        Jobs.tap(sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView)
        val sent = until { ShareAction.shared.firstOrNull() }
        val pic = result.findViewById<View>(R.id.layout_pic)
        val bitmap = (sent.media as UMImage).source as Bitmap
        // The first row of the sheet is expected to send to WEIXIN a bitmap with the same size as
        // the layout_pic view.
        assertEquals(listOf(SHARE_MEDIA.WEIXIN, pic.width, pic.height), listOf(sent.sharePlatform, bitmap.width, bitmap.height))

        Jobs.tap(result.findViewById(R.id.tv_retry))
        // 重测 is expected to restart assessment 1 and finish the result screen.
        assertEquals(listOf("健康详情", "1"), shadowOf(result).nextStartedActivity.let { listOf(it.getStringExtra("tag"), it.getStringExtra("pid")) })
        assertTrue(result.isFinishing)
    }

    @Test
    fun e2WithoutLoginTheLastAnswerAsksToLogInAndKeepsTheQuiz() {
        val activity = answerAll()
        assertEquals(LoginActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component!!.className)
        // Without a user the quiz stays open and no record reaches the store.
        assertTrue(!activity.isFinishing && StubServer.store().rows("assess_records").isEmpty())
    }

    @Test
    fun e3WithoutLoginAsksToLogIn() {
        val activity = dialog("测评结果", "art_id" to "1", "score" to "3")
        assertEquals(LoginActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component!!.className)
        assertTrue(StubServer.store().rows("assess_records").isEmpty())
    }
}
