/*
 * Callbacks the manager needs from the app: the fragment class, its arguments, a tab's key,
 * selection events and image loading.
 */
package com.ant.views.bottomNavigationBar

import android.graphics.drawable.Drawable
import android.os.Bundle

interface NavigationListener {
    /**
     * 注册Fragment的对象，此处可以做一些替换。
     *
     * @param mainTabRec Tab信息
     * @return 指定需要加载的Fragment，为空时不显示该Tab
     */
    fun getFragmentByTag(mainTabRec: MainTabRec): Class<*>?

    fun getBundleByTag(mainTabRec: MainTabRec): Bundle?

    fun getTagKeyByTag(mainTabRec: MainTabRec): String


    /**
     * Return true to keep the manager from switching content and titles on a new selection.
     */
    fun onItemSelected(tag: String, isReselected: Boolean): Boolean


    // 图片加载，由app层实现
    fun loadImage(url: String, callback: (Drawable) -> Unit)
}
