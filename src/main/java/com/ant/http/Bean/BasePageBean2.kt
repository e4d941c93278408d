/*
 * Adds a mutable list of page items to BasePageBean's paging fields.
 */
package com.ant.http.Bean

open class BasePageBean2<T> : BasePageBean() {

    val data = mutableListOf<T>()

}
