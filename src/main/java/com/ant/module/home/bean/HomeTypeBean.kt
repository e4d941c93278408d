/*
 * Adds an icon URL to BannerBean; its toString prints only inherited fields, not icon_url.
 */
package com.ant.module.home.bean

class HomeTypeBean (val icon_url: String=""
):BannerBean(){

    override fun toString(): String {
        return "HomeTypeBean(images='$images', link_id='$link_id', link_type=$link_type, name='$name')"
    }

}
