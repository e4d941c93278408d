/*
 * Hosts the bottom-tab main screen. initTab builds five tab records and joins a TabManager over
 * the content frame and a BottomNavigationManager over the navigation view into one PageSwitcher,
 * then opens the first tab. Event-bus messages, user-info changes and navigation taps all switch
 * pages through that same PageSwitcher. initData then starts the clipboard share-code check and a
 * non-forced version check.
 */
package com.ant.demo

import android.os.Bundle
import com.ant.base.IpadBaseActivity
import com.ant.base.tabs.BottomNavigationManager
import com.ant.base.tabs.MainPageHelper
import com.ant.base.tabs.MainTabListRec
import com.ant.views.bottomNavigationBar.MainTabRec
import com.ant.base.tabs.PageSwitcher
import com.ant.base.tabs.TabManager
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.module.home.VersionUpModel
import com.ant.module.login.activity.LoginActivity
import com.ant.module.music.player.MusicPlayerSdk
import com.ant.utils.addEventBus
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.startNewActivity

class MainActivity : IpadBaseActivity(), BottomNavigationManager.NavigationListener {

    /**
     * Assigned only in initTab; any tab switch that runs before then throws because the property
     * is still uninitialized.
     */
    private lateinit var mPageSwitcher: PageSwitcher

    override fun initComponents(savedInstanceState: Bundle?) {
        // 1: switch to the tab named by the tag, 4: run a forced version check
        addEventBus(1, 4) {
            when (it.eventType) {
                1 -> {
                    // Only these five known tags are forwarded. Any other tag on event type 1 is
                    // ignored.
                    when (it.tag) {
                        "tag_home", "tag_mine", "tag_she_qu", "tag_shop", "tag_car" -> {
                            // The tag is cast to String here, so a non-string tag would throw.
                            mPageSwitcher.autoSwitchContent(it.tag as String)
                        }
                    }
                }
                4 -> {
                    // Passing true makes this a forced check, unlike the plain call in initData.
                    getViewModel<VersionUpModel>().checkVersion(this, true)
                }
            }
        }
        initTab()
        MusicPlayerSdk.init(this)
        // When the observed user info becomes null, the screen returns to the home tab. This moves
        // it away from tabs such as tag_mine and tag_car that onItemSelected only opens for
        // logged-in users.
        UserManager.userInfoChangeListener.observeCatch(this) {
            if (it == null) {
                mPageSwitcher.autoSwitchContent("tag_home")
            }
        }
    }

    override fun initData() {
        ShareCodeMode.checkCode(this)
        getViewModel<VersionUpModel>().checkVersion(this)
    }


    private fun initTab() {
        // The order of these records is the order the tabs are listed in. Each tagKey must match a
        // tag that PageSwitcher and the event handler use.
        val tabList = MainTabListRec()
        tabList.setmMainTabRec(mutableListOf<MainTabRec>().apply {
            add(MainTabRec().apply {
                title = "首页"
                selectTitle = "首页"
                tagKey = "tag_home"
                resSelectImg = R.mipmap.icon_tab_home
                resDefaultImg = R.mipmap.icon_tab_home2
            })
            add(MainTabRec().apply {
                title = "科普"
                selectTitle = "科普"
                tagKey = "tag_she_qu"
                resSelectImg = R.mipmap.icon_tab_shequ
                resDefaultImg = R.mipmap.icon_tab_shequ2
            })
            add(MainTabRec().apply {
                title = "商城"
                selectTitle = "商城"
                tagKey = "tag_shop"
                resSelectImg = R.mipmap.icon_tab_shop
                resDefaultImg = R.mipmap.icon_tab_shop2
            })
            add(MainTabRec().apply {
                title = "攻略"
                selectTitle = "攻略"
                tagKey = "tag_car"
                resSelectImg = R.mipmap.icon_tab_car
                resDefaultImg = R.mipmap.icon_tab_car2
            })
            add(MainTabRec().apply {
                title = "我的"
                selectTitle = "我的"
                tagKey = "tag_mine"
                resSelectImg = R.mipmap.icon_tab_mine
                resDefaultImg = R.mipmap.icon_tab_mine2
            })
        })
        val tabManager =
            TabManager(this, supportFragmentManager, R.id.content_frame)
        val navigationManager =
            BottomNavigationManager(this, findViewById(R.id.main_navigation))
        mPageSwitcher = PageSwitcher(navigationManager, tabManager, tabList)
        // The listener is attached only after mPageSwitcher is assigned, so onItemSelected never
        // sees it uninitialized.
        navigationManager.setOnNavigationListener(this)
        // The first record is tag_home, so the screen opens on the home tab. Its key goes through
        // MainPageHelper.getTagByCode before switching.
        tabList.mainTabRec.firstOrNull()?.apply {
            mPageSwitcher.autoSwitchContent(MainPageHelper.getTagByCode(tagKey))
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_main
    }


    /**
     * Reselecting the current tab changes nothing and returns true. Selecting tag_mine or tag_car
     * while logged out opens LoginActivity instead and returns false, without switching pages.
     */
    override fun onItemSelected(tag: String, reselect: Boolean): Boolean {
        if (!reselect) {
            if (("tag_mine" == tag || "tag_car" == tag) && !UserHelper.isLogin()) {
                startNewActivity(LoginActivity::class.java)
                return false
            }
            mPageSwitcher.autoSwitchContent(tag)
        }
        return true
    }
}
