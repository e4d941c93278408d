/*
 * Immutable value of sixteen text fields, each nullable, compared field by field.
 */
package com.ant.module.camera.bean

/**
 * Constructor calls must pass all sixteen, since none has a default, and readers must check each
 * for null.
 */
data class TiaoliBean(
    val aiteimoth: String?,
    val changjianbiaoxian: String?,
    val fabingqingxiang: String?,
    val jingluobaojian: String?,
    val jingshentiaoyang: String?,
    val qijutiaoshe: String?,
    val shiliao: String?,
    val sijiyangsheng: String?,
    val tiyuduanlian: String?,
    val tizhi_name: String?,
    val yaowuyangsheng: String?,
    val yinyuetiaoli: String?,
    val yongyaijinji: String?,
    val shiyiyundong: String?,
    val yuletiaoshe: String?,
    val shiyishiwu: String?
)
