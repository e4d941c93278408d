package com.ant.module.order

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.user.UserBean
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.dialog.PayCheckDialog
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.activity.ConfirmOrderActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torbetia.abzai.Jobs
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Shared steps of the order, address and coupon job tests: a fresh server, a user logged in with a server token, a screen. */
object ShopJobsKit {
    /** Starts a freshly seeded server and logs in the seeded user with mobile/password (null: logged out). */
    fun fresh(mobile: String? = "13800138000", password: String = "123456") {
        StubServer.stop()
        StubServer.start()
        UserManager.userBean = mobile?.let {
            val body = FormBody.Builder().add("account", it).add("password", password).build()
            val answer = OkHttpClient().newCall(Request.Builder().url("${StubServer.store().base}/api/user/login").post(body).build())
                .execute().body!!.string()
            Gson().fromJson(JsonParser.parseString(answer).asJsonObject["data"].asJsonObject["userinfo"], UserBean::class.java)
        }
    }

    /** Runs the main looper until check holds (5 s bound); returns whether it did. */
    fun until(check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (runCatching(check).getOrDefault(false)) return true
            Thread.sleep(10)
        }
        return false
    }

    /** DialogActivity with the tag extra, as the app opens its screens; returns its fragment. */
    inline fun <reified F : Fragment> open(tag: String, extras: (Intent) -> Unit = {}): F {
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", tag)
        extras(intent)
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        until { activity.supportFragmentManager.fragments.any { it is F } }
        return activity.supportFragmentManager.fragments.filterIsInstance<F>().first()
    }

    /** A view in row position of the list. */
    fun RecyclerView.row(position: Int, id: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
        return findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById(id) }
    }

    fun table(name: String) = StubServer.store().rows(name)

    /** 提交订单: the pay dialog once it lists the pay types. */
    fun ConfirmOrderActivity.submit(): PayCheckDialog {
        Jobs.tap(findViewById(R.id.tv_confirm))
        var dialog: PayCheckDialog? = null
        assertTrue(until { dialog = supportFragmentManager.fragments.filterIsInstance<PayCheckDialog>().last(); dialog!!.payAdapter.data.size == 3 })
        return dialog!!
    }

    /** 提交订单 once the order is priced, then 余额 and 立即支付 in the pay dialog; returns when the screen closes as paid. */
    fun ConfirmOrderActivity.submitAndPayFromWallet() {
        assertTrue(until { viewModel.carList.value != null })
        val pay = submit()
        Jobs.tap(pay.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(pay.payAdapter.data.indexOfFirst { it.tag == "wallet" }, 0))
        Jobs.tap(pay.requireView().findViewById(R.id.tv_pay))
        assertTrue(until { isFinishing })
    }
}
