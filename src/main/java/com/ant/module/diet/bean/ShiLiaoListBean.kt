package com.ant.module.diet.bean

/**
 * isShowContent is mutable and part of equals and hashCode, so toggling it changes equality; only
 * gongxiao may be null.
 */
data class ShiLiaoListBean(
    //1毫克/公斤2微克/公斤3克/公斤4单位/公斤
    val bing_status:Int = 0,
    //1毫克2微克3克4单位
    val cs_unit:Int = 0,
    //大人每日摄入量/无限制
    val cs_value:String = "",
    //功效
    val gongxiao:String? = "",
    //食疗多id
    val id:Int = 0,
    //图片地址
    val image:String="",
    //描述
    val memo:String = "",
    //父级标签
    val parent_title:String = "",
    //标题名称
    val title:String = "",
    //宜忌 1适合吃 2慎重吃
    val yiji:Int = 0,
    //别名 /比例等
    val bing_tags:MutableList<String> = mutableListOf(),

    /**
     * 以下为自定义的内容
     */
    //该条食疗是否要展开显示 默认不展开
    var isShowContent:Boolean = false



)
