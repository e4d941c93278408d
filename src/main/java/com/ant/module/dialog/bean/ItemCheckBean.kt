package com.ant.module.dialog.bean

/**
 * itemId defaults to -1 and icon to 0 when omitted.
 */
class ItemCheckBean(val name: String,val itemId: Int = -1,val icon: Int = 0,val tag: String = "") {

}
