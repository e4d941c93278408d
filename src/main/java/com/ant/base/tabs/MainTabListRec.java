/*
 * Holds the list of tab records that PageSwitcher trims to five and BottomNavigationManager turns
 * into menu items.
 */
package com.ant.base.tabs;

import java.util.List;
import com.ant.views.bottomNavigationBar.MainTabRec;

/**
 * 主页 Fragment底部导航栏
 */

public class MainTabListRec {
    private List<MainTabRec> mMainTabRec;
    public List<MainTabRec> getMainTabRec() {
        return mMainTabRec;
    }

    public void setmMainTabRec(List<MainTabRec> mMainTabRec) {
        this.mMainTabRec = mMainTabRec;
    }

}
