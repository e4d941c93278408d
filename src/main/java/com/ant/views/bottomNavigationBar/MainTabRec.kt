/*
 * Describes one tab; its getters fall back, so an empty title reads as an empty string, and an
 * empty selectTitle or tagKey reads as the title.
 */
package com.ant.views.bottomNavigationBar

class MainTabRec {
    var title: String? = ""
        get() = if(field.isNullOrEmpty()) "" else field
    var selectTitle: String? = ""
        get() = if(field.isNullOrEmpty()) title else field
    var imgUrl: String? = null
    var imgUrl2: String? = null
    var resDefaultImg = 0
    var resSelectImg = 0
    var tagKey: String? = ""
        get() = if(field.isNullOrEmpty()) title else field
}
