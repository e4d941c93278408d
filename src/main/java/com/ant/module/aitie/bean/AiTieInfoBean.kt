/*
 * Extends BasePageBean with a data list that defaults to empty.
 */
package com.ant.module.aitie.bean

import com.ant.http.Bean.BasePageBean

data class AiTieInfoBean(
        var data: MutableList<AiTieInfoListBean> = mutableListOf()
) : BasePageBean()
