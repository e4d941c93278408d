/*
 * Holds the detail record for one medicine. Nearly every field defaults to an empty string or
 * list, so a caller can build it from partial values; only xuaya and arplant_title must be passed.
 * The computed bgUrl picks the background address by device type through AppConfig.isPhone().
 */
package com.ant.module.openGl.Bean

import com.ant.base.AppConfig
import com.ant.module.diet.bean.YaoShanListBean

data class MedicineDetailBean(
    val arplant_features: String = "",
    val arplant_value: String = "",
    val baocun: String = "",
    val beiname: String? = "",
    val bg_url: String = "",
    val bing_tags: List<String> = ArrayList(),
    val foodlist: List<YaoShanListBean> = ArrayList(),
    val gongxiao: String = "",
    val huzuoyong: String = "",
    val images: String = "",
    val ipad_bg_url: String? = "",
    val jieqiyi: String = "",
    val memo: String? = "",
    val mp3_url: String = "",
    val mtl_url: String = "",
    val noshiyi: String = "",
    val obj_url: String = "",
    val pic_baser_url: String = "",
    val pic_url: List<String> = emptyList(),
    val shiyi: String = "",
    val show3d: Int = 0,
    val view_total: Int = 0,
    val xuangou: String = "",
    val ylyj: String = "",
    val yongfa: String = "",
    val paozhi: String = "",
    val tip: String = "",
    val jiejiqi: String = "",
    val xuetang: String = "",
    val xuaya: String,
    val arplant_title: String,
    val xingwei: String = ""
) {
    // 背景地址处理
    val bgUrl: String?
        get() = if (AppConfig.isPhone()) {
            bg_url
        } else {
            // Only this branch can yield null, because ipad_bg_url is nullable. The getter runs
            // again on every read, so it follows AppConfig.isPhone() at that moment.
            ipad_bg_url
        }
}
