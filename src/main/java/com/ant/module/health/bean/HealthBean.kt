/*
 * Paged response body carrying one page of health list entries.
 */
package com.ant.module.health.bean

import com.ant.http.Bean.BasePageBean

data class HealthBean(val data: List<HealthListBean>) : BasePageBean()
