/*
 * Builds a selected/unselected state icon for one menu item from the drawable resource ids in a
 * tab record, and sets it while the loader is constructed.
 */
package com.ant.base.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MenuItem;
import com.ant.views.bottomNavigationBar.MainTabRec;

public class NavigationIconLoader {

    private final Context mContext;
    private final MenuItem mItem;
    private final MainTabRec mTab;
    private Drawable mSelectDrawable;
    private Drawable mUnSelectDrawable;

    NavigationIconLoader(Context context, MenuItem item, MainTabRec rec) {
        this.mContext = context;
        this.mItem = item;
        this.mTab = rec;
        // A resource id of 0 means no drawable for that state.
        if (!(rec.getResDefaultImg() == 0)) {
            mUnSelectDrawable = context.getResources().getDrawable(rec.getResDefaultImg());
        }
        if (!(rec.getResSelectImg() == 0)) {
            mSelectDrawable = context.getResources().getDrawable(rec.getResSelectImg());
        }
        checkStateListDrawable();
    }

    void load() {

    }

    private void checkStateListDrawable() {
        // Both drawables are required. State sets are matched in insertion order, so the empty
        // set, which matches any state, must stay last; an item with an empty title keeps no icon.
        if (mSelectDrawable != null && mUnSelectDrawable != null) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, mSelectDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, mSelectDrawable);
            stateListDrawable.addState(new int[]{}, mUnSelectDrawable);
            if (!mItem.getTitle().equals(""))
                mItem.setIcon(stateListDrawable);
        }
    }


}
