/*
 * Drives the login module end to end under Robolectric. Each test builds the shell, reaches the
 * login or account screens by tapping, then checks toasts, finishing activities, the stored user
 * and rows in the stub server's store. StubServer is started and the user cleared before every
 * test, and the server is stopped after, so each test begins logged out. waitFor pumps the main
 * looper until asynchronous network results land. The page helper reaches fragments hosted inside
 * LoginParentFragment, and pause keeps taps from being dropped by the app's click filter. Tests
 * that only need a logged-in user call LoginViewModel.loginByPwd directly instead of going through
 * the screens.
 */
package com.ant.module.login

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.login.activity.LoginActivity
import com.ant.module.login.activity.RegisterActivity
import com.ant.module.login.activity.ResetPwdActivity
import com.ant.module.login.fragment.PwdSetFragment
import com.ant.module.login.fragment.RegisterFragment
import android.widget.CheckBox
import com.ant.module.login.fragment.LoginCodeFragment
import com.ant.module.login.fragment.LoginFragment
import com.ant.module.login.fragment.LoginParentFragment
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.fragment.MineFragment
import com.blankj.utilcode.util.SPUtils
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** Login and account jobs (L1, L2, L3–L8, S4) from the 我的 tab gate, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    /**
     * The user is cleared after the server starts, so a tap on 我的 is handled as a logged-out tap
     * and routed to login.
     */
    @Before fun start() { StubServer.start(); UserManager.clearUser() }
    @After fun stop() = StubServer.stop()

    /** Runs the main looper until [done] holds (at most 10 s of real time). */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        // Each round advances the looper's clock by 50 ms and sleeps 10 ms of real time, so work
        // on other threads such as network calls can finish. The 10 000 ms deadline is real time,
        // so at most about 1000 rounds run.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // The final check decides the result, so a condition that turns true in the last round
        // still counts; callers wrap the result in assertTrue.
        return done()
    }

    /**
     * Builds a new shell activity through its whole create, start and resume lifecycle.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Taps 我的 in the shell while logged out and opens the LoginActivity it starts. */
    private fun openLogin(main: MainActivity): LoginActivity {
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        // Index 4 is the fifth tab, 我的. With no user, the shell starts LoginActivity instead of
        // showing the tab, which the next assertion checks.
        nav.selectedItemId = nav.menu.getItem(4).itemId
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The started intent is handed to buildActivity, so the login screen gets the same extras
        // the shell sent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        // Returns only once the code-login page exists, because the fragments inside
        // LoginParentFragment are added after setup.
        waitFor { page<LoginCodeFragment>(login) != null }
        return login
    }

    /**
     * Returns null until the page exists, and also when no LoginParentFragment is attached, so
     * callers either wait on it or use !! once it is known to be there.
     */
    private inline fun <reified T : Fragment> page(a: FragmentActivity): T? = a.supportFragmentManager.fragments
        .filterIsInstance<LoginParentFragment>().firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull()

    /**
     * Both helpers look the view up in the fragment's own view, so they throw if the fragment has
     * no view yet.
     */
    private fun Fragment.type(id: Int, s: String) = requireView().findViewById<EditText>(id).setText(s)
    private fun Fragment.tap(id: Int) = Jobs.tap(requireView().findViewById<TextView>(id))
    /** Waits out the app's repeated-click filter (1.3 s) before a second tap. */
    private fun pause() = Thread.sleep(1400)

    @Test
    fun smsCodeLoginStoresTheUser() {
        val login = openLogin(main())
        val f = page<LoginCodeFragment>(login)!!
        f.type(R.id.et_phone, "13800138000")
        // Tapping tv_code asks the server for a code for the event mobilelogin; the test then
        // reads the issued code back from the stub.
        f.tap(R.id.tv_code)
        assertTrue(waitFor { StubServer.smsCode("13800138000", "mobilelogin") != null })
        // A label ending in s shows the countdown has started, and the button stays disabled while
        // it runs.
        assertTrue(waitFor { f.requireView().findViewById<TextView>(R.id.tv_code).text.endsWith("s") })
        assertFalse(f.requireView().findViewById<TextView>(R.id.tv_code).isEnabled)
        f.type(R.id.et_code, StubServer.smsCode("13800138000", "mobilelogin"))
        f.tap(R.id.tv_login)

        // Success finishes the login activity with RESULT_OK and stores the server's user, whose
        // nickname is checked below.
        assertTrue(waitFor { login.isFinishing })
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(UserHelper.isLogin())
        assertEquals("艾灸达人", UserManager.userBean!!.nickname)
    }

    @Test
    fun passwordLoginShowsTheServerErrorThenLogsIn() {
        val login = openLogin(main())
        Jobs.tapTab(login.findViewById(R.id.tab_layout), "密码登录")
        val f = page<LoginFragment>(login)!!
        f.type(R.id.et_phone, "13800138000")
        f.type(R.id.et_pwd, "12345")
        // A five-character password is refused on the device: the toast is asserted right after
        // the tap with no waiting, before any request could return.
        f.tap(R.id.tv_login)
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast())
        f.type(R.id.et_pwd, "1234567")
        // Without this pause the second tap falls inside the click filter and is dropped.
        pause()
        f.tap(R.id.tv_login)
        // A seven-character password passes the length check but is wrong on the server, so the
        // server's message is shown and login stays open.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" })
        assertFalse(login.isFinishing)
        f.type(R.id.et_pwd, "123456")
        pause()
        f.tap(R.id.tv_login)
        assertTrue(waitFor { login.isFinishing })
        // The correct password logs in the account whose user_id is 1.
        assertEquals(1L, UserManager.userBean!!.user_id.toLong())
    }

    /** L3: WeChat sign-in (the sign-in stand-in's profile) logs in through api/user/thirdLogin, one account per openid. */
    @Test
    fun weChatLoginCreatesOneAccountAndClosesLogin() {
        // The row count is taken before any sign-in, so the assertions hold whatever number of
        // users the store starts with.
        val users = StubServer.store().rows("users").size
        val login = openLogin(main())
        // layout_wx is looked up in the parent fragment's view, not in either login page.
        login.supportFragmentManager.fragments.filterIsInstance<LoginParentFragment>().single()
            .requireView().findViewById<android.view.View>(R.id.layout_wx).let(Jobs::tap)
        assertTrue(waitFor { login.isFinishing })
        assertEquals("微信用户", UserManager.userBean!!.nickname)
        val id = UserManager.userBean!!.user_id
        // The first sign-in adds exactly one users row.
        assertEquals(users + 1, StubServer.store().rows("users").size)
        // After signing out, signing in the same way again must return the same user_id and add no
        // row.
        UserManager.clearUser()
        pause()
        val again = openLogin(main())
        again.supportFragmentManager.fragments.filterIsInstance<LoginParentFragment>().single()
            .requireView().findViewById<android.view.View>(R.id.layout_wx).let(Jobs::tap)
        assertTrue(waitFor { again.isFinishing })
        assertEquals(id, UserManager.userBean!!.user_id)
        assertEquals(users + 1, StubServer.store().rows("users").size)
    }

    @Test
    fun logoutFromSettingsReturnsToHome() {
        // Logging in through the view model skips the login screens; waitFor then lets the request
        // finish.
        LoginViewModel().loginByPwd("13900139000", "654321")
        assertTrue(waitFor { UserHelper.isLogin() })
        val main = main()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        // With a user present, selecting 我的 shows MineFragment rather than starting LoginActivity.
        nav.selectedItemId = nav.menu.getItem(4).itemId
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        mine.requireView().findViewById<ImageView>(R.id.iv_right).performClick()
        val next = shadowOf(main).nextStartedActivity
        // The settings icon opens DialogActivity, whose page is chosen by the tag extra.
        assertEquals("基础设置", next.getStringExtra("tag"))
        val settings = Robolectric.buildActivity(DialogActivity::class.java, next).setup().get()
        settings.findViewById<TextView>(R.id.tv_exit).performClick()
        // Runs the work posted by the exit tap before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(settings.isFinishing)
        assertNull(UserManager.userBean)
        // After logout, the same navigation view is back on its first tab.
        assertEquals(nav.menu.getItem(0).itemId, nav.selectedItemId)
    }

    /** Fills a fragment_register form: phone, a code sent for [event], password. */
    private fun fill(f: Fragment, mobile: String, event: String, pwd: String) {
        f.type(R.id.et_phone, mobile)
        // The pause keeps this tap on tv_code clear of the click filter when the fragment was
        // tapped just before, as it is in both callers.
        pause()
        f.tap(R.id.tv_code)
        // Waits until the server has issued a code for this number and event, then types exactly
        // that code.
        assertTrue(waitFor { StubServer.smsCode(mobile, event) != null })
        f.type(R.id.et_code, StubServer.smsCode(mobile, event))
        f.type(R.id.et_pwd, pwd)
    }

    @Test
    fun registerNeedsTheAgreementThenLogsInAndClosesLogin() {
        // S4: an invite shared as text on the clipboard; the shell keeps its code for the registration
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        // The invite code is expected under share_code once the shell has processed this clip; the
        // same 1 reappears below as the new user's inviter_id.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "复制这段话ΦΦ1ΦΦ打开小艾APP"))
        val login = openLogin(main())
        assertTrue(waitFor { SPUtils.getInstance().getString("share_code", "") == "1" })
        page<LoginCodeFragment>(login)!!.tap(R.id.tv_register)
        // Registration is started for a result with request code 100; that result is delivered
        // back to login at the end.
        val next = shadowOf(login).nextStartedActivityForResult
        assertEquals(100, next.requestCode)
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, next.intent).setup().get()
        val f = reg.supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().single()
        // The agreement link opens a page tagged 用户协议 without leaving the form.
        f.tap(R.id.tv_xieyi)
        assertEquals("用户协议", shadowOf(reg).nextStartedActivity.getStringExtra("tag"))
        fill(f, "13700137000", "register", "abc123")
        f.tap(R.id.tv_login)
        // With the checkbox unticked, the submit is refused on the device, so the toast is checked
        // without waiting.
        assertEquals("请阅读并同意《艾帮主用户协议》", ShadowToast.getTextOfLatestToast())
        Jobs.tap(f.requireView().findViewById<CheckBox>(R.id.cb_check))
        pause()
        f.tap(R.id.tv_login)
        assertTrue(waitFor { reg.isFinishing })
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13700137000", UserManager.userBean!!.mobile)
        // The new row's inviter_id of 1 ties the registration to the code taken from the
        // clipboard.
        assertEquals(1, StubServer.store().rows("users").single { it["mobile"].asString == "13700137000" }["inviter_id"].asInt)
        // Activities built separately get no result routed between them, so the registration's
        // result code is fed to login by hand; login then finishes.
        shadowOf(login).receiveResult(next.intent, shadowOf(reg).resultCode, null)
        assertTrue(login.isFinishing)
    }

    @Test
    fun resetPasswordThenTheNewOneLogsIn() {
        val login = openLogin(main())
        // tv_pwd opens ResetPwdActivity with a plain start, not for a result.
        page<LoginCodeFragment>(login)!!.tap(R.id.tv_pwd)
        val reset = Robolectric.buildActivity(ResetPwdActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val f = reset.supportFragmentManager.fragments.filterIsInstance<PwdSetFragment>().single()
        f.type(R.id.et_phone, "13600136000")
        f.tap(R.id.tv_code)
        // An unregistered number is refused when the code is requested, before any code exists.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "该手机号未注册" })
        // The registered number then gets a resetpwd code and the new password.
        fill(f, "13800138000", "resetpwd", "newpass1")
        f.tap(R.id.tv_login)
        assertTrue(waitFor { reset.isFinishing })
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast())
        // The reset is proved by logging in with the new password.
        LoginViewModel().loginByPwd("13800138000", "newpass1")
        assertTrue(waitFor { UserHelper.isLogin() })
    }

    @Test
    fun changePasswordChecksTheOldOneThenLogsOut() {
        LoginViewModel().loginByPwd("13900139000", "654321")
        assertTrue(waitFor { UserHelper.isLogin() })
        // The tag extra selects the change-password page of DialogActivity.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "登录密码设置")
        val dialog = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        // As the test fills the page, et_phone holds the old password and et_code holds the new
        // one.
        dialog.findViewById<EditText>(R.id.et_phone).setText("000000")
        dialog.findViewById<EditText>(R.id.et_code).setText("secret9")
        dialog.findViewById<TextView>(R.id.tv_ok).performClick()
        // A wrong old password leaves the user logged in and the dialog open.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "原密码错误" })
        dialog.findViewById<EditText>(R.id.et_phone).setText("654321")
        pause()
        dialog.findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(waitFor { dialog.isFinishing })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // A successful change logs the user out and starts LoginActivity; the new password must
        // then work.
        assertNull(UserManager.userBean)
        assertEquals(LoginActivity::class.java.name, shadowOf(dialog).nextStartedActivity.component!!.className)
        LoginViewModel().loginByPwd("13900139000", "secret9")
        assertTrue(waitFor { UserHelper.isLogin() })
    }

    @Test
    fun changePhoneRefusesATakenNumberThenMovesTheAccount() {
        LoginViewModel().loginByPwd("13900139000", "654321")
        assertTrue(waitFor { UserHelper.isLogin() })
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", "更换手机")
        val dialog = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        // 13800138000 belongs to another seeded account, so the send step is refused.
        dialog.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        dialog.findViewById<TextView>(R.id.tv_send).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "该手机号已被占用" })
        dialog.findViewById<EditText>(R.id.et_phone).setText("13500135000")
        pause()
        dialog.findViewById<TextView>(R.id.tv_send).performClick()
        // A free number receives a changemobile code, which is read back from the stub.
        assertTrue(waitFor { StubServer.smsCode("13500135000", "changemobile") != null })
        dialog.findViewById<EditText>(R.id.et_code).setText(StubServer.smsCode("13500135000", "changemobile"))
        dialog.findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(waitFor { dialog.isFinishing })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // The test reads the second users row as the logged-in 13900139000 account and expects its
        // mobile to have moved.
        assertEquals("13500135000", StubServer.store().rows("users")[1].get("mobile").asString)
    }
}
