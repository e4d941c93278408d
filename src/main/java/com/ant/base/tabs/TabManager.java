/*
 * Shows one fragment at a time in a container, keyed by tag. addTab records a tag with its class
 * and arguments, detaching any fragment the FragmentManager already holds under that tag;
 * setCurrentTabByTag then hides the previous tab and shows, attaches or creates the new one. The
 * tag map, the last shown tab and one restore flag are the state shared between the two.
 */
package com.ant.base.tabs;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 底部导航栏Fragment控制管理者
 */
public class TabManager {

    private final static String TAG = TabManager.class.getSimpleName();
    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final ArrayMap<String, TabInfo> mTabs = new ArrayMap<>(4);
    private TabInfo mLastTab;
    private boolean isRestoreState = false; // 已存在的fragment被分离后置为true，下次显示时需重新attach

    public TabManager(Context context, FragmentManager manager, int containerId) {
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
    }

    void addTab(String tag, Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(tag, clss, args);

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state.  If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        info.fragment = mFragmentManager.findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            // The flag is shared by all tabs: it is set when any restored fragment is detached and
            // cleared by the next attach, whatever tab that is.
            isRestoreState = true;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.detach(info.fragment);
            // Allowing state loss lets this run even after the host state is saved.
            ft.commitAllowingStateLoss();
        }

        mTabs.put(tag, info);
    }

    void setCurrentTabByTag(String tag) {
        try {
            TabInfo newTab = mTabs.get(tag);
            if (newTab != null) {
                // previous
                if (mLastTab != newTab) {
                    // Selecting the tab already shown does nothing. The previous fragment is
                    // hidden, not detached, so its views stay in memory.
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    if (mLastTab != null) {
                        if (mLastTab.fragment != null) {
                            ft.hide(mLastTab.fragment);
                        }
                    }
                    // current
                    if (newTab.fragment == null) {
                        // A tab's fragment is created lazily on its first selection, from the
                        // stored class name through the FragmentFactory, and added under the tab
                        // tag so findFragmentByTag can locate it later.
                        Fragment fragment = mFragmentManager.getFragmentFactory().instantiate(mContext.getClassLoader(), newTab.cls.getName());
                        fragment.setArguments(newTab.args);
                        newTab.fragment = fragment;
                        ft.add(mContainerId, newTab.fragment, newTab.tag);
                        ft.show(newTab.fragment);
                    } else if (newTab.fragment.isDetached() || isRestoreState) {
                        isRestoreState = false;
                        ft.attach(newTab.fragment);
                        ft.show(newTab.fragment);
                    } else {
                        ft.show(newTab.fragment);
                    }
                    mLastTab = newTab;
                    // commitNow applies the changes before this method returns.
                    ft.commitNowAllowingStateLoss();
                    if(tag.equals("Fife")){

                    }else if(tag.equals("Four")){

                    }
                }
            }
        } catch (Throwable ex) {
            // Any failure, such as a class that cannot be instantiated as a Fragment, is logged
            // and not rethrown.
            Log.e(TAG, "[onTabChanged tabId=" + tag + "]", ex);
        }
    }

    /**
     * Per-tag entry; fragment stays null until first shown unless a saved one was found in addTab.
     */
    private static final class TabInfo {
        private final String tag;
        private final Class<?> cls;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            cls = _class;
            args = _args;
        }
    }
}
