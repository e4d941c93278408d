/*
 * Builds a menu item's icon as a StateListDrawable from a selected and an unselected drawable.
 * Both are first read from resource ids, then replaced by images the listener loads from imgUrl
 * (unselected) and imgUrl2 (selected). The icon is set only once both drawables exist, and is
 * rebuilt each time a load callback replaces one.
 */
package com.ant.views.bottomNavigationBar

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.MenuItem

class IconLoader(
    context: Context, private val tab: MainTabRec, private val menuItem: MenuItem, val listener: NavigationListener
) {
    private var mSelectDrawable: Drawable? = null
    private var mUnSelectDrawable: Drawable? = null

    init {
        // A resource id of 0 means no local image.
        if(tab.resDefaultImg != 0) {
            mUnSelectDrawable = context.getDrawable(tab.resDefaultImg)
        }
        if(tab.resSelectImg != 0) {
            mSelectDrawable = context.getDrawable(tab.resSelectImg)
        }
        setDrawable()
        loadImage()
    }

    private fun loadImage() {
        if (!tab.imgUrl.isNullOrBlank()) {
            // The callback may run at any time after construction; each run rebuilds the icon from
            // the latest pair.
            listener.loadImage(tab.imgUrl!!) {
                mUnSelectDrawable = it
                setDrawable()
            }

        }
        if (!tab.imgUrl2.isNullOrBlank()) {
            listener.loadImage(tab.imgUrl2!!) {
                mSelectDrawable = it
                setDrawable()
            }
        }
    }

    private fun setDrawable() {
        if (mSelectDrawable == null || mUnSelectDrawable == null) {
            return
        }
        val stateListDrawable = StateListDrawable()
        // Selected and checked both show the selected image. The empty state set goes last because
        // it matches any state, and the first matching entry wins.
        stateListDrawable.addState(
            intArrayOf(
                android.R.attr.state_selected
            ), mSelectDrawable
        )
        stateListDrawable.addState(
            intArrayOf(
                android.R.attr.state_checked
            ), mSelectDrawable
        )
        stateListDrawable.addState(intArrayOf(), mUnSelectDrawable)
        // Items with an empty title get no icon.
        if (!menuItem.title.isNullOrEmpty()) {
            menuItem.icon = stateListDrawable
        }
    }
}
