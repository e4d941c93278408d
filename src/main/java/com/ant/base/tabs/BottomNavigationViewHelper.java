/*
 * Restyles a BottomNavigationView after its menu is built, by resetting each item's checked state
 * and text appearance and giving each direct child the theme's selectable item background.
 */
package com.ant.base.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

class BottomNavigationViewHelper {

    static void setItemStyle(BottomNavigationMenuView menuView) {
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView view = (BottomNavigationItemView) menuView.getChildAt(i);
            // Each item view takes its checked state from its menu item, and -1 is passed for both
            // text appearances before updateMenuView redraws the menu.
            view.setChecked(view.getItemData().isChecked());
            view.setTextAppearanceActive(-1);
            view.setTextAppearanceInactive(-1);
        }
        menuView.updateMenuView();
    }

    static void setMenuItemBackground(Context context, BottomNavigationView bottomNavigationView) {
        // 为每个子视图设置主题中的 selectableItemBackground 背景
        for (int i = 0; i < bottomNavigationView.getChildCount(); i++) {
            View view = bottomNavigationView.getChildAt(i);
            if (view != null) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                int[] attribute = new int[]{android.R.attr.selectableItemBackground};
                // The theme attribute is resolved once per child, its resource id is queried for
                // the same attribute, and the array is recycled right after the drawable is read.
                TypedArray array = context.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
                Drawable drawable = array.getDrawable(0);
                array.recycle();
                view.setBackground(drawable);
            }
        }

    }

}
