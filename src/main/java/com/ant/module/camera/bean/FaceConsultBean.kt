/*
 * Carries a record id, display name, image, and nested result, skin colour, tiaoli and zhengxing
 * data; only musiclist and goodslist may be null.
 */
package com.ant.module.camera.bean

import com.ant.module.music.bean.MusicListBean
import com.ant.module.shop.bean.ShopListBean

data class FaceConsultBean(
    val record_id: Int,
    val show_name: String,
    val image: String,
    val results: List<ResultBean>,
    val skin_color: List<SkinColorBean>,
    val tiaoli: TiaoliBean,
    val zhengxing: List<ZhengxingBean>,
    val musiclist: List<MusicListBean>?,
    val goodslist: List<ShopListBean>?
)
