/*
 * Marquee message item that extends BannerBean and implements IMarqueeItem, supplying each item's
 * title as its marquee text.
 */
package com.ant.module.home.bean

import com.sunfusheng.marqueeview.IMarqueeItem

data class MarqueeBean(
    val add_time: Int=0,
    val id: Int=0,
    val nickname: String="",
    val status: Int=0,
    val title: String="",
    val weigh: Int=0
): BannerBean(), IMarqueeItem {
    override fun marqueeMessage(): CharSequence {
      return  title
    }
}
