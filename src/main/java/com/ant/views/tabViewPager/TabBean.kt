/*
 * Tab entry with a title, an optional tag, and the page index ViewPagerHelper assigns.
 */
package com.ant.views.tabViewPager

data class TabBean(val name: String = "", var tag: Any? = null) {
    var itemPosition: Int = 0
}
