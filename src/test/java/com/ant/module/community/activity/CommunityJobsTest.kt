package com.ant.module.community.activity

import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.home.fragment.find
import com.ant.module.home.fragment.idleUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The 科普 tab's community page (社区) against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    private fun communityTab(): CommunityListFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        nav.selectedItemId = nav.menu.getItem(1).itemId
        var page: CommunityListFragment? = null
        idleUntil { main.supportFragmentManager.find<CommunityListFragment>()?.also { page = it } != null }
        return page!!
    }

    private fun ids(page: CommunityListFragment) = page.communityListAdapter.data.map { it.community_id }

    /** A tap on the category strip (its views are not laid out inside the pager here). */
    private fun tap(page: CommunityListFragment, position: Int) =
        page.tabAdapter.getOnItemClickListener()!!.onItemClick(page.tabAdapter, page.requireView(), position)

    @Test
    fun listByCategoryKeepsItOnLoadMore() {
        val page = communityTab()
        val v = page.requireView()
        idleUntil { page.tabAdapter.itemCount == 4 && ids(page).size == 10 }
        assertEquals(listOf("全部", "养生资讯", "艾灸心得", "节气养生"), page.tabAdapter.data.map { it.name })

        tap(page, 3)
        idleUntil { ids(page).size == 2 }
        assertEquals(listOf(3, 6), ids(page))

        tap(page, 1)
        idleUntil { ids(page).size == 10 && ids(page).all { it in listOf(1, 4) + (7..15) } }
        v.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        idleUntil { ids(page).size > 10 }
        assertEquals(listOf(1, 4) + (7..15), ids(page).sorted())
    }
}
