/*
 * Configures HttpManager with the base URL, a header interceptor, debug logging and an error
 * callback that sends the user to login when the session fails. HeadInterceptor adds the token,
 * version and channel headers to each request. The extension functions below fetch the typed
 * service interfaces from a manager.
 */
package com.ant.base.http

import android.content.Context
import android.content.Intent
import com.ant.base.AppConfig
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.http.Bean.ResponseConfig
import com.ant.http.HttpManager
import com.ant.module.login.activity.LoginActivity
import com.ant.utils.UtilConfig
import com.ant.utils.logcat
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object HttpModel {

    /**
     * 网络初始化: 域名取自 res/values/config.xml 的 base_url.
     * 401 (登录失效): 清除本地用户并打开登录页; 返回 false, 页面自己的错误回调照常收到.
     */
    fun initHttp(context: Context) {
        HttpManager.Builder()
            .setBaseUrl(context.getString(R.string.base_url))
            .addInterceptor(HeadInterceptor)
            .isDebug(UtilConfig.isDebug)
            .setLogListener { logcat(it) }
            .setErrCallBack {
                // The redirect happens only while a user is logged in.
                if (it.code == ResponseConfig.RESPONSE_LOGIN_FAILT && UserHelper.isLogin()) {
                    UserManager.clearUser()
                    // NEW_TASK is required because the context here need not be an Activity.
                    context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                false
            }
            .build()
    }
}

/**
 * 请求头: 登录 token 与版本、渠道; 记下最后一次请求 (配置页查看)
 */
object HeadInterceptor : Interceptor {

    /**
     * The interceptor runs on OkHttp's worker threads while other code reads this field. Volatile
     * makes the latest write visible to those readers.
     */
    @Volatile
    var lastRequest: Request? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("token", UserHelper.getUserToKen())
            .header("version", AppConfig.versionName)
            .header("channel", AppConfig.app_channel)
            .build()
        // Stored after the headers are added, so it shows the request as sent.
        lastRequest = request
        return chain.proceed(request)
    }
}

/**
 * Each style reaches the same getService call: a Kotlin property, a member-style call, or a plain
 * function for Java callers.
 */
val HttpManager.defaultService: MyService
    @JvmName("defaultServiceOf") get() = getService(MyService::class.java)

fun HttpManager.getDefaultService(): MyService = defaultService

/**
 * Without JvmName, this function and the extension above would both compile to a static
 * getDefaultService(HttpManager) in the same file class.
 */
@JvmName("defaultServiceFor")
fun getDefaultService(manager: HttpManager): MyService = manager.defaultService

val HttpManager.shoppingService: ShoppingService
    @JvmName("shoppingServiceOf") get() = getService(ShoppingService::class.java)

fun HttpManager.getShoppingService(): ShoppingService = shoppingService

@JvmName("shoppingServiceFor")
fun getShoppingService(manager: HttpManager): ShoppingService = manager.shoppingService

val HttpManager.healthService: HealthService
    @JvmName("healthServiceOf") get() = getService(HealthService::class.java)

fun HttpManager.getHealthService(): HealthService = healthService
