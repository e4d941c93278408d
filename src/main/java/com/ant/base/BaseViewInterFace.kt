package com.ant.base

import android.os.Bundle
import android.util.Log

/**
 * Activity、Fragment通用视图操作
 * 1、主布局
 * 2、初始化控件
 * 3、初始化列表
 * 4、初始化数据
 */
interface BaseViewInterFace {
    fun getMainContentViewId(): Int// 主布局xml ID
    fun initComponents(savedInstanceState: Bundle?) // 初始化控件
    fun initRecyclerView() // 初始化列表
    fun initData() // 初始化数据

    /**
     * Logs at error level under "tag_onCreate"; both base classes call it from onCreate.
     */
    fun loge(msg: String) {
        Log.e("tag_onCreate", "--------->>  $msg")
    }
}
