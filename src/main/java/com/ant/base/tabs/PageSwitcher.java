/*
 * Wires the tab records to both the fragment host and the navigation bar: the constructor
 * registers one tab per record with TabManager, then builds the menu and marks the home title as
 * selected. Later calls forward a tag to one or both managers.
 */
package com.ant.base.tabs;

import java.util.List;
import com.ant.views.bottomNavigationBar.MainTabRec;

/**
 * 主页面 切换器
 **/
public class PageSwitcher {

    private final TabManager mTabManager;
    private final BottomNavigationManager mNavigationManager;

    public PageSwitcher(BottomNavigationManager navigationManager, TabManager tabManager, MainTabListRec main) {
        this.mNavigationManager = navigationManager;
        this.mTabManager = tabManager;
        List<MainTabRec> records = main.getMainTabRec();
        // With no records nothing is registered and the menu is never built.
        if (records == null) {
            return;
        }
        // Trimming to five keeps the tab set and the menu the same length; subList is a view of
        // the original list, and it is written back so initNavigationView reads the trimmed list.
        if (records.size() > 5) {
            records = records.subList(0, 5);
            main.setmMainTabRec(records);
        }
        for (int i = 0; i < records.size(); i++) {
            MainTabRec rec = records.get(i);
            String tag = MainPageHelper.getTagByCode(rec.getTagKey());
            tabManager.addTab(tag, MainPageHelper.getFragmentByTag(tag, rec),
                    MainPageHelper.getBundleByTag(tag, rec));
        }
        navigationManager.initNavigationView(main);
        navigationManager.updateTabTitle(MainPageHelper.PAGE_TAG_HOME);
    }

    /*----------- 切换底部导航显示页面 ----------*/
    public void autoSwitchContent(@MainPageHelper.TAG String tag) {
        // The bar is updated without firing its listener, then the fragment is switched;
        // switchContent alone leaves the bar unchanged.
        mNavigationManager.setSelectedTag(tag);
        switchContent(tag);
    }

    void switchContent(@MainPageHelper.TAG String tag) {
        mTabManager.setCurrentTabByTag(tag);
    }

    void refreshTab(@MainPageHelper.TAG String tag) {
        mNavigationManager.refreshNavigationView(tag);
    }

    public void refreshTabTitle(@MainPageHelper.TAG String targetTag) {
        mNavigationManager.updateTabTitle(targetTag);
    }

    /*----------- 显示角标 ----------*/
    void showBadgeAt(@MainPageHelper.TAG String tag) {
        mNavigationManager.showBadgeAt(tag, -1);
    }

    void showBadgeNewAt(@MainPageHelper.TAG String tag,String text) {
        mNavigationManager.showBadgeNewAt(tag, text);
    }

    void removeBadgeAt(@MainPageHelper.TAG String tag) {
        mNavigationManager.removeBadgeAt(tag);
    }

}
