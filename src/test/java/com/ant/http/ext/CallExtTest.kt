/*
 * Runs the HTTP helpers against a local MockWebServer. HttpConfig points the app's client at the
 * server, HttpManager builds the Api service, and each test enqueues a canned response, runs a
 * call on Dispatchers.IO and waits by idling the main looper. Data calls report errors through a
 * local callback, which the global RequestCallBack.onErrCallback can take first; awaitPageData
 * wraps the outcome in a page bean instead.
 */
package com.ant.http.ext

import android.app.Application
import android.os.Looper
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpErrBean
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpConfig
import com.ant.http.HttpManager
import com.ant.http.HttpService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.POST

/** The answer rules every screen rests on: code 1 gives data, anything else reaches the error callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallExtTest {

    /**
     * Two endpoints: one answers with a plain list, the other with a paged list.
     */
    interface Api : HttpService {
        @POST("api/list")
        fun list(): Call<HttpResult<List<String>>>

        @POST("api/page")
        fun page(): Call<HttpResult<BasePageBean2<String>>>
    }

    companion object {
        /** One server for the class: HttpManager keeps one client, and its services, per base URL. */
        private val server = MockWebServer()

        @BeforeClass @JvmStatic
        fun start() {
            server.start()
            // Set before setUp calls getService, so the Api built there targets this server.
            HttpConfig.HTTP_BASE_URL = server.url("/").toString()
            // The OkHttpClient is built once per sandbox: give it the app's interceptor, as MyApplication would, for the tests after this one
            HttpConfig.mInterceptors.add(com.ant.base.http.HeadInterceptor)
        }

        @AfterClass @JvmStatic
        fun stop() = server.shutdown()
    }

    private lateinit var api: Api

    @Before
    fun setUp() {
        // Cleared before each test so that a handler left by globalHandlerTakesTheErrorFirst
        // cannot swallow another test's errors.
        RequestCallBack.onErrCallback = null
        api = HttpManager.getService(Api::class.java)
    }

    /** Retrofit answers on the main looper, so the test idles it until the call is done. */
    private fun <T> Deferred<T>.get(): T {
        // Waits at most 10 seconds; if the call has not finished by then, getCompleted throws.
        val end = System.currentTimeMillis() + 10_000
        while (!isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return getCompleted()
    }

    /**
     * MockWebServer hands the enqueued responses to requests in order, one response per request.
     */
    private fun answer(body: String, status: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(status).setBody(body))

    /** Runs a data call and hands back the error it reported, or null when it gave data. */
    private fun errorOf(): HttpErrBean? {
        // The first complete wins. An error delivered through the callback stays, and the later
        // complete(null) is ignored; on data, the list is checked to be ["a"] before null is sent.
        val err = CompletableDeferred<HttpErrBean?>()
        GlobalScope.async(Dispatchers.IO) {
            val data = api.list().data { err.complete(it) }
            err.complete(null.also { assertEquals(listOf("a"), data) })
        }
        return err.get()
    }

    @Test
    fun codeOneYieldsData() {
        answer("""{"code":1,"msg":"","data":["a"]}""")
        assertNull(errorOf())
    }

    @Test
    fun otherCodeAndHttpErrorReachTheErrorCallback() {
        answer("""{"code":0,"msg":"请先登录","data":null}""")
        assertEquals(HttpErrBean(0, "请先登录"), errorOf())
        // With an empty body and status 500, the HTTP status becomes the error code.
        answer("", 500)
        assertEquals(500, errorOf()!!.code)
    }

    @Test
    fun globalHandlerTakesTheErrorFirst() {
        val seen = mutableListOf<Int>()
        // The handler returns true, and the expected list [0] shows that the local callback, which
        // would add -1, never ran.
        RequestCallBack.onErrCallback = { seen += it.code; true }
        answer("""{"code":0,"msg":"x"}""")
        // The test waits on seen rather than on this call, then cancels the call.
        val local = GlobalScope.async(Dispatchers.IO) { api.list().data { seen += -1 } }
        val end = System.currentTimeMillis() + 10_000
        while (seen.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        local.cancel()
        assertEquals(listOf(0), seen)
    }

    @Test
    fun eachBaseUrlKeepsItsOwnService() {
        val other = MockWebServer().apply { start() }
        other.enqueue(MockResponse().setBody("""{"code":1,"msg":"","data":["b"]}"""))
        // A second base URL gets its own Retrofit and service, so this call reaches other and
        // returns ["b"].
        val otherApi = HttpManager.getRetrofit(other.url("/").toString()).getService(Api::class.java)
        val data = GlobalScope.async(Dispatchers.IO) { otherApi.list().data() }.get()
        other.shutdown()
        assertEquals(listOf("b"), data)
    }

    @Test
    fun pageAnswerFillsPageBean() {
        // With current_page 1 of last_page 2, the bean counts as a refresh and as having a next
        // page.
        answer("""{"code":1,"msg":"","data":{"total":3,"per_page":2,"current_page":1,"last_page":2,"data":["a","b"]}}""")
        val page = GlobalScope.async(Dispatchers.IO) { api.page().awaitPageData() }.get()
        assertTrue(page.isLoadSuccess)
        assertTrue(page.isRefresh)
        assertTrue(page.hasNextPage())
        assertEquals(listOf("a", "b"), page.data!!.data)

        // A code other than 1 still returns a bean, with isLoadSuccess false and the code and msg
        // in error.
        answer("""{"code":0,"msg":"没有数据"}""")
        val failed = GlobalScope.async(Dispatchers.IO) { api.page().awaitPageData() }.get()
        assertFalse(failed.isLoadSuccess)
        assertEquals(HttpErrBean(0, "没有数据"), failed.error)
    }
}
