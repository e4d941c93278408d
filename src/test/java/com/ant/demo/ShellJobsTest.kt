/*
 * Drives MainActivity through its bottom navigation and its version check against the stub server.
 * Results are read from the fragment in content_frame, the activities Robolectric records as
 * started, and the dialogs and toasts shown. Jobs.settle and Jobs.until let queued work run before
 * each check.
 */
package com.ant.demo

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ant.module.login.activity.LoginActivity
import com.ant.utils.EventBusMessage
import com.ant.utils.post
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/** S2 the phone shell: the tabs show their pages, 攻略 and 我的 ask for login first, event 1 switches tabs; S3 the version check. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    @After
    fun stop() = StubServer.stop()

    @Test
    fun tabsShowTheirPagesAndTheLoggedInOnesAskForLogin() {
        // Begins with loginAs(""), which the assertions below treat as logged out, so the guarded
        // tabs redirect.
        Jobs.loginAs("")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        fun shown(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.content_frame)
        // A set of fragment classes, so the final size of 5 shows that the five tabs display five
        // different page types.
        val pages = mutableSetOf(shown()!!.javaClass)
        for (i in 1..2) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            Jobs.settle()
            pages += shown()!!.javaClass
        }
        // While logged out, tab 3 starts LoginActivity and the selection stays on tab 2.
        nav.selectedItemId = nav.menu.getItem(3).itemId
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(nav.menu.getItem(2).itemId, nav.selectedItemId)

        Jobs.loginAs()
        for (i in 3..4) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            Jobs.settle()
            pages += shown()!!.javaClass
        }
        // Once logged in, tabs 3 and 4 open in place and no further activity is started.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(5, pages.size)

        // An event with code 1 and tag "tag_shop" brings the selection back to tab 2.
        EventBusMessage(1, "tag_shop").post()
        Jobs.settle()
        assertEquals(nav.menu.getItem(2).itemId, nav.selectedItemId)
    }

    /** S3: a newer version on the server shows the update dialog, whose button downloads the package; none: 已是最新版本 on demand. */
    @Test
    fun versionCheckOffersTheUpdateAndItsDownload() {
        Jobs.loginAs("")
        // Sets init.check to 0 and edits the stored version.android object in place, so the server
        // offers 9.9.9 with a note and a package link.
        val android = StubServer.store().obj("init").apply { addProperty("check", 0) }.getAsJsonObject("version").getAsJsonObject("android")
        android.addProperty("check_version", "9.9.9")
        android.addProperty("update_note", "修复已知问题")
        android.addProperty("app_link", StubServer.store().base + "/static/app/xiaoai-9.9.9.apk")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Takes the last shown dialog that holds the update button, so any other dialog is
        // skipped.
        fun update() = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.versionchecklib_version_dialog_commit) != null }
        assertTrue(Jobs.until { update()?.isShowing == true })
        val dialog = update()!!
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        Jobs.tap(dialog.findViewById(R.id.versionchecklib_version_dialog_commit))
        // The package is expected in the app's external Downloads directory, under the file name
        // from the link.
        val apk = File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xiaoai-9.9.9.apk")
        assertTrue(Jobs.until { apk.length() > 0 })
        // peek leaves the intent queued, so nextStartedActivity below can take it and inspect it.
        assertTrue(Jobs.until { shadowOf(main.application).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        val installer = shadowOf(main.application).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("xiaoai-9.9.9.apk", installer.data!!.lastPathSegment)

        // With check set to 1, event 4 requests a check on demand, which answers with the
        // up-to-date toast.
        StubServer.store().obj("init").addProperty("check", 1)
        EventBusMessage(4).post()
        assertTrue(Jobs.until { Jobs.toast() == "已是最新版本" })
    }
}
