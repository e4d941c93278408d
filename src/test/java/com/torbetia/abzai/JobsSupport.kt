package com.torbetia.abzai

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.http.defaultService
import com.ant.base.user.UserManager
import com.ant.demo.MainActivity
import com.ant.http.HttpManager
import com.ant.module.home.fragment.HomeFragment
import com.ant.module.home.fragment.find
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.fragment.MineFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** What the jobs tests of team, wallet and guides share: the server, a login, a screen, waiting for answers. */
object Jobs {
    /** Starts the server afresh on its seed data and logs in the seeded user through the app's login call. */
    fun loginAs(mobile: String = "13800138000", password: String = "123456") {
        StubServer.stop()
        StubServer.start()
        UserManager.setUserBean(null)
        if (mobile.isEmpty()) return
        UserManager.setUserBean(HttpManager.defaultService.loginByCount(mobile, password).execute().body()!!.data!!.userinfo)
    }

    /** Runs the main looper (where Retrofit answers arrive) until check holds, at most 10 s. */
    fun until(check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return true
            Thread.sleep(20)
        }
        return check()
    }

    /** Runs the main looper for a second, for answers that change nothing on screen. */
    fun settle() {
        val end = System.currentTimeMillis() + 1000
        until { System.currentTimeMillis() > end }
    }

    /** DialogActivity with its tag, as the app's startDialogActivity starts it. */
    fun dialog(tag: String, extras: Intent.() -> Unit = {}): AppCompatActivity =
        open(Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("tag", tag).apply(extras))

    /** The Activity the intent names, started and resumed. */
    fun open(intent: Intent): AppCompatActivity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The activity turned as a rotation does: re-created, its fragments restored from saved state; the new one. */
    fun rotate(activity: AppCompatActivity): AppCompatActivity {
        val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(shadowOf(activity)) as ActivityController<*>
        return controller.recreate().get() as AppCompatActivity
    }

    /** The screen the activity started last, started and resumed. */
    fun next(from: AppCompatActivity): AppCompatActivity = open(shadowOf(from).nextStartedActivity)

    /** Taps the view as a user would: fails first when it is not shown or is under 10 px wide or high on screen. */
    fun tap(view: View): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.toString())
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name is ${view.width}x${view.height} px", view.width >= 10 && view.height >= 10)
        return view.performClick()
    }

    /** Taps the tab that shows title, as a user picks a page by its label. */
    fun tapTab(tabs: TabLayout, title: String) {
        val tab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text == title }
        assertNotNull("no tab $title among ${(0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }}", tab)
        tap(tab!!.view)
    }

    /** The text view under root that shows text, or null. */
    fun label(root: View, text: String): View? =
        if (root is TextView && root.text.toString() == text) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { label(g.getChildAt(it), text) } }

    /** Taps the list row under root that shows text, as a user picks an entry by its label. */
    fun tapRow(root: View, text: String) {
        val label = label(root, text)
        assertNotNull("no $text shown", label)
        tap(generateSequence(label) { it.parent as? View }.first { it.parent is RecyclerView })
    }

    /** The view id in the list's row at position, scrolled to and laid out as on screen (for Jobs.tap). */
    fun inRow(list: RecyclerView, position: Int, id: Int): View {
        assertTrue("no row $position", until { list.scrollToPosition(position); list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    /** The shell's 我的 tab, then its service entry named name: the screen that entry opens. */
    fun mineEntry(name: String): AppCompatActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(com.ant.demo.R.id.main_navigation).apply { selectedItemId = menu.getItem(4).itemId }
        val mine = { main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView() }
        val list = { mine().findViewById<RecyclerView>(com.ant.demo.R.id.recycler_view) } // scrolled down as a user would
        assertTrue("no $name in 我的", until { list().scrollToPosition(list().adapter!!.itemCount - 1); label(mine(), name) != null })
        tapRow(mine(), name)
        return next(main)
    }

    /** The shell's home tab, its banner turned to the page named name and tapped: the screen that page opens. */
    fun homeBanner(name: String): AppCompatActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = main.supportFragmentManager.find<HomeFragment>()!!.bannerManager
        val banner = manager.banner
        val page = { (0 until banner.realCount).firstOrNull { manager.mAdapter.getOrNull(it)?.name == name } }
        assertTrue("no banner $name", until { page() != null })
        banner.stop() // held on that page, as under a finger
        banner.setCurrentItem(banner.startPosition + page()!!, false)
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        assertTrue(until { pages.findViewHolderForAdapterPosition(banner.currentItem) != null })
        tap(pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView)
        return next(main)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun user(id: Int) = StubServer.store().rows("users").first { it["id"].asInt == id }
}
