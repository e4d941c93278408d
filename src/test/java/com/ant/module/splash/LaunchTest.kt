/*
 * Starts the app the way the launcher does: resolves the package's launch intent, builds that
 * activity with it and drains the main looper. The tests then act on the UserPrivacyDialog the
 * splash shows and read the next activity it starts from the shadow, checking the phone shell, the
 * tablet shell under an xlarge-land configuration, and what declining does. The privacy agreement
 * is kept in preferences shared across the test JVM, so test order can matter; the decline test
 * clears that key first.
 */
package com.ant.module.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.dialog.UserPrivacyDialog
import com.ant.plat.ipad.IpadMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.blankj.utilcode.util.SPUtils
import java.time.Duration

/** The app as the launcher starts it: the manifest's launcher intent, the splash, then the shell. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private fun launch(): AppCompatActivity {
        val context = RuntimeEnvironment.getApplication()
        // Fails with a NullPointerException if the manifest declares no launcher activity; taking
        // the class from the intent's component means the test follows the manifest instead of
        // naming SplashActivity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val component = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(component) as Class<out AppCompatActivity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Drains tasks the activity posted during setup before tests read its fragments.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun nextStarted(activity: Activity): Intent =
        shadowOf(activity).nextStartedActivity

    @Test
    fun firstRunAsksForPrivacyThenOpensTheFiveTabs() {
        val splash = launch()
        assertEquals(SplashActivity::class.java, splash.javaClass)
        // single() fails unless exactly one privacy dialog is showing.
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<UserPrivacyDialog>().single()
        dialog.requireView().findViewById<TextView>(R.id.tv_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Robolectric only records the started intent, so MainActivity is built from it
        // explicitly.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = main.findViewById<BottomNavigationView>(R.id.main_navigation).menu
        assertEquals(listOf("首页", "科普", "商城", "攻略", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertNotNull(main.supportFragmentManager.findFragmentById(R.id.content_frame))
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    fun tabletOpensTheTabletHome() {
        val splash = launch()
        assertEquals(IpadMainActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    /** S1: declining the privacy terms closes the app; agreeing is kept, so the next launch goes straight to the shell. */
    @Test
    fun privacyDeclineClosesAndAgreementIsKept() {
        // Removing the key makes the dialog show again even when an earlier test agreed in the
        // same JVM.
        SPUtils.getInstance().remove("isShowUserPrivacy") // kept by the app's preferences for the whole test JVM
        val declined = launch()
        declined.supportFragmentManager.fragments.filterIsInstance<UserPrivacyDialog>().single()
            .requireView().findViewById<TextView>(R.id.tv_cancel).performClick()
        // Declining finishes the splash without starting any activity.
        assertTrue(declined.isFinishing)
        assertNull(shadowOf(declined).nextStartedActivity)

        launch().supportFragmentManager.fragments.filterIsInstance<UserPrivacyDialog>().single()
            .requireView().findViewById<TextView>(R.id.tv_ok).performClick()
        // The third launch reads the kept agreement; the looper idles three simulated seconds
        // before the next started activity is checked, and no privacy dialog may be present.
        val again = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(again.supportFragmentManager.fragments.none { it is UserPrivacyDialog })
        assertEquals(MainActivity::class.java.name, nextStarted(again).component!!.className)
    }
}
