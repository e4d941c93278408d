/*
 * Builds the items of a BottomNavigationView from a list of tab records and translates between
 * string tags and the view ids it generates for them. initNavigationView must run first: it fills
 * the tag-to-id and tag-to-record maps that later lookups, title updates, selection and badge
 * calls read. Taps arrive through the two listener callbacks, are mapped back to a tag by scanning
 * the id map, and are passed to a single NavigationListener. setSelectedTag changes the selection
 * from code without calling that listener.
 */
package com.ant.base.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import com.ant.views.bottomNavigationBar.MainTabRec;

/**
 * BottomNavigationView 导航控制器
 */
public class BottomNavigationManager implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {

    private final Context mContext;
    private final BottomNavigationView mBottomNavigationView;
    private Handler handler=new Handler();
    /**
     * Badge views keyed by menu item id; removeBadgeAt reads this map and detaches the view it
     * finds.
     */
    private SparseArray<View> mBadgeList = new SparseArray<>(4);
    /**
     * Tag to generated menu item id; replaced by a new map on each initNavigationView call.
     */
    private ArrayMap<String, Integer> mSparseArray = new ArrayMap<>(4);
    /**
     * Tag to its latest tab record, read for titles and when an animation reloads an icon.
     */
    private ArrayMap<String, MainTabRec> mTabRecArray = new ArrayMap<>();
    private NavigationListener mNavigationListener;

    public BottomNavigationManager(Context context, BottomNavigationView navigationView) {
        mContext = context;
        this.mBottomNavigationView = navigationView;
        // A null tint list leaves icons in their own colors rather than tinted by the view.
        this.mBottomNavigationView.setItemIconTintList(null);
        this.mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        this.mBottomNavigationView.setOnNavigationItemReselectedListener(this);
    }

    public void initNavigationView(MainTabListRec main) {
        mSparseArray = new ArrayMap<String, Integer>(main.getMainTabRec().size());
        List<MainTabRec> listRecs = main.getMainTabRec();
        List<MainTabRec> listRecs2 = new ArrayList<>();
        listRecs2.addAll(listRecs);
        for (int i = 0; i < listRecs2.size(); i++) {
            // Stops once the menu holds as many items as the view allows, and the index check
            // below stops after the fifth record, whichever comes first.
            if (mBottomNavigationView.getMenu().size() >= mBottomNavigationView.getMaxItemCount()) {
                break;
            }
            MainTabRec rec = listRecs2.get(i);
            // Each item gets a fresh view id. Two records that map to the same tag each get an
            // item, but both maps keep only the later one.
            int id = View.generateViewId();
            String tag = MainPageHelper.getTagByCode(rec.getTagKey());
            mSparseArray.put(tag, id);
            mTabRecArray.put(tag, rec);
            // A title ending in 发布 becomes empty, and NavigationIconLoader then sets no icon on
            // that item.
            MenuItem menuItem = mBottomNavigationView.getMenu().add(Menu.NONE, id, Menu.NONE, (rec.getTitle().endsWith("发布")) ? "" : rec.getTitle());
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            new NavigationIconLoader(mContext, menuItem, rec).load();
            if (i == 4)
                break;
        }
        // The view's first child is the menu view cast below; with no child there is nothing to
        // style.
        if (mBottomNavigationView.getChildCount() == 0)
            return;
        BottomNavigationViewHelper.setMenuItemBackground(mContext, mBottomNavigationView);
        BottomNavigationViewHelper.setItemStyle((BottomNavigationMenuView) mBottomNavigationView.getChildAt(0));
    }

    public void replaceNavigationView(MainTabRec rec) {
        String tag = MainPageHelper.getTagByCode(rec.getTagKey());
        // The record is stored even when the tag has no menu item; only a tag with an id gets its
        // item's title and icon changed.
        mTabRecArray.put(tag, rec);
        if (mSparseArray.get(tag) != null) {
            int id = mSparseArray.get(tag);
            MenuItem menuItem = mBottomNavigationView.getMenu().findItem(id);
            menuItem.setTitle(rec.getTitle());
            new NavigationIconLoader(mContext, menuItem, rec).load();
        }
    }

    public void updateTabTitle(String targetTag) {
        // A tag with no item id or no select title is skipped, and the remaining tabs are still
        // updated.
        for (String tag :
                mTabRecArray.keySet()) {
            Integer integer = mSparseArray.get(tag);
            if (integer == null)
                continue;
            MainTabRec rec = mTabRecArray.get(tag);
            if (rec == null || TextUtils.isEmpty(rec.getSelectTitle())) {
                continue;
            }
            MenuItem menuItem = mBottomNavigationView.getMenu().findItem(integer);
            if (targetTag.equals(tag)) {
                menuItem.setTitle(rec.getSelectTitle());
            } else {
                menuItem.setTitle(rec.getTitle());
            }
        }
    }

    public void refreshNavigationView(String tag) {
        if (mSparseArray.get(tag) != null) {
            int id = mSparseArray.get(tag);
            mBottomNavigationView.getMenu().findItem(id);
        }
    }

    ObjectAnimator objectAnimator;
    ObjectAnimator objectAnimatorTwo;
    BottomNavigationItemView itemView;
    /**
     * Runs the animator for 2000 ms; when it ends, the animator is shut down and the item's icon
     * is rebuilt from the current record for the tag, so a record swapped in during the animation
     * is the one shown.
     */
    private void startAnimator(ObjectAnimator alDrawable, final MenuItem menuItem, final String tag) {
        alDrawable.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closeAnimate(alDrawable);
                new NavigationIconLoader(mContext, menuItem, mTabRecArray.get(tag)).load();
            }
        });
        // Auto-cancel stops any other running ObjectAnimator on the same target and properties
        // when this one starts.
        alDrawable.setAutoCancel(true);
        alDrawable.setDuration(2000).start();
    }

    private void closeAnimate(ObjectAnimator objectAnimator) {
        if (objectAnimator != null) {
            // Listeners are removed before cancel because cancelling notifies onAnimationEnd,
            // which would otherwise call back into this method.
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
        }
    }

    // 红圆点角标
    public void showBadgeAt(String tag, int count) {


    }

    // 文字角标
    public void showBadgeNewAt(final String tag, String text) {

    }

    /**
     * No-op for a tag without an item id or without a stored badge view; the view is only detached
     * from its parent and stays in the badge map.
     */
    public void removeBadgeAt(String tag) {
        Integer integer = mSparseArray.get(tag);
        if (integer == null) {
            return;
        }
        View v = mBadgeList.get(integer);
        if (v != null) {
            if (v.getParent() != null)
                ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void setSelectedTag(String tag) {
        if (mSparseArray == null) {
            return;
        }
        Integer integer = mSparseArray.get(tag);
        if (integer != null) {
            // Both listeners are cleared around setSelectedItemId so selecting from code does not
            // reach the NavigationListener, then restored. An id that is already selected is left
            // alone.
            if (integer != mBottomNavigationView.getSelectedItemId()) {
                mBottomNavigationView.setOnNavigationItemSelectedListener(null);
                mBottomNavigationView.setOnNavigationItemReselectedListener(null);
                mBottomNavigationView.setSelectedItemId(integer);
                mBottomNavigationView.setOnNavigationItemSelectedListener(this);
                mBottomNavigationView.setOnNavigationItemReselectedListener(this);
            }
        }
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        // Reverse lookup from item id to tag by scanning the id map; reselection passes isReselect
        // true. Ids not in the map are ignored.
        if (mNavigationListener == null) {
            return;
        }
        for (String str : mSparseArray.keySet()) {
            Integer integer = mSparseArray.get(str);
            if (integer != null && integer == item.getItemId()) {
                mNavigationListener.onItemSelected(str, true);
                break;
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // The returned boolean tells the view whether to show the item as selected: true when
        // there is no listener or no matching tag, otherwise the listener's answer.
        if (mNavigationListener == null) {
            return true;
        }
        for (String str : mSparseArray.keySet()) {
            Integer integer = mSparseArray.get(str);
            if (integer != null && integer == menuItem.getItemId()) {
                return mNavigationListener.onItemSelected(str, false);
            }
        }
        return true;
    }

    public void setOnNavigationListener(NavigationListener listener) {
        this.mNavigationListener = listener;
    }

    /**
     * Receives the tag of a tapped item; for a first selection its return value decides whether
     * the item becomes selected, for a reselection it is ignored.
     */
    public interface NavigationListener {
        boolean onItemSelected(String tag, boolean isReselect);
    }

}
