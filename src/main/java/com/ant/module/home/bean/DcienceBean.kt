/*
 * Groups four lists of BaikeadBean entries, each empty by default.
 */
package com.ant.module.home.bean

data class DcienceBean(val adlist : List<BaikeadBean> = arrayListOf(), val baikead : List<BaikeadBean> = arrayListOf(), val moread : List<BaikeadBean> = arrayListOf(), val titlead : List<BaikeadBean> = arrayListOf())
