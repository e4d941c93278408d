/*
 * Wraps the share settings. The share field is nullable.
 */
package com.ant.module.dialog.bean

data class AppShareParentBean (
    val share: APPShareBean?
)
