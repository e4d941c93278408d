/*
 * Wraps a list of review items in a BasePageBean response.
 */
package com.ant.module.shop.bean

import com.ant.http.Bean.BasePageBean

data class EvaluationBean(val data: List<EvaluationListBean>): BasePageBean()
