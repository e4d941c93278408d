/*
 * Groups basic and system settings with a type string, each defaulting to an empty value.
 */
package com.elvilio.bean

data class ConfigBean(
    val basic: BasicBean= BasicBean(),
    val system: SystemBean= SystemBean(),
    val type: String=""
)
