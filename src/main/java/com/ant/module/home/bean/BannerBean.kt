/*
 * Open banner model with a default for every field, so any field may be absent. BaikeadBean
 * extends it.
 */
package com.ant.module.home.bean

open class BannerBean(
         var images: String? = "",
          var link_id: String = "",
          var link_type: Int = 0,
         var name: String = "",
        var short_name:String="",
         val path_url: String = "",
         val app_id: String? = "",
         val username: String = "",
         val bg_color: String=""
) {

    /**
     * Prints only images, link_id, link_type and name.
     */
    override fun toString(): String {
        return "BannerBean(images='$images', link_id='$link_id', link_type=$link_type, name='$name')"
    }
}
