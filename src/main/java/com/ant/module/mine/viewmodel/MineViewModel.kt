/*
 * Holds a single observable MineItemBean that screens can set and observe.
 */
package com.ant.module.mine.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.module.mine.bean.MineItemBean

class MineViewModel : BaseViewModel() {
    val mineItemBean = MutableLiveData<MineItemBean>()
}
