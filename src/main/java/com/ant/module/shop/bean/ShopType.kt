/*
 * Groups the shop item type codes as compile-time string constants in one object.
 */
package com.ant.module.shop.bean

object ShopType {
    const val SHOP_DEFAULT = "goods"        // 默认类型
    const val SHOP_groupon = "groupon"      // 拼团
    const val SHOP_seckill = "seckill"      // 秒杀
    const val SHOP_JIFEN = "score"          // 积分
    const val SHOP_channel = "channel"      // 频道活动
}
