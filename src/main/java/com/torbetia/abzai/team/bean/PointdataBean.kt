/*
 * Holds one action's point fields as immutable values and extends BannerBean, so it is usable
 * wherever a BannerBean is.
 */
package com.torbetia.abzai.team.bean

import com.ant.module.home.bean.BannerBean

/**
 * Generated equals and hashCode still compare only the nine constructor properties.
 */
data class PointdataBean (
    val action_code: String = "",
    val action_id: Int = 0,
    val action_name: String = "",
    val get_point: String = "",
    val today_limit: String = "",
    val action_status: Int = 0,
    val is_get: Int = 0,
    val point: Int = 0,
    val type: Int = 0
): BannerBean() {

    // Uses BannerBean's string form instead of the generated one
    override fun toString(): String {
        return super.toString()
    }
}
