/*
 * Holds a global mutable debug flag that defaults to true.
 */
package com.ant.utils

object UtilConfig {
    var isDebug = true
}
