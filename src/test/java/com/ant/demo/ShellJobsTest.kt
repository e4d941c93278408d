package com.ant.demo

import androidx.fragment.app.Fragment
import com.ant.module.login.activity.LoginActivity
import com.ant.utils.EventBusMessage
import com.ant.utils.post
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** S2 the phone shell: the tabs show their pages, 攻略 and 我的 ask for login first, event 1 switches tabs. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    @After
    fun stop() = StubServer.stop()

    @Test
    fun tabsShowTheirPagesAndTheLoggedInOnesAskForLogin() {
        Jobs.loginAs("")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        fun shown(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.content_frame)
        val pages = mutableSetOf(shown()!!.javaClass)
        for (i in 1..2) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            Jobs.settle()
            pages += shown()!!.javaClass
        }
        nav.selectedItemId = nav.menu.getItem(3).itemId
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(nav.menu.getItem(2).itemId, nav.selectedItemId)

        Jobs.loginAs()
        for (i in 3..4) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            Jobs.settle()
            pages += shown()!!.javaClass
        }
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(5, pages.size)

        EventBusMessage(1, "tag_shop").post()
        Jobs.settle()
        assertEquals(nav.menu.getItem(2).itemId, nav.selectedItemId)
    }
}
