package com.ant.http.Bean

/**
 * 分页信息: the paging fields of a page answer {total, per_page, current_page, last_page, data}
 */
open class BasePageBean {
    var current_page: Int = 0
    var last_page: Int = 0
    var per_page: Int = 0
    var total: Int = 0
}
