/*
 * Holds fixed key strings for the code, message and data fields.
 */
package com.ant.http.Bean

/**
 * 返回数据字段映射
 */
object HttpSerializedConfig {
    val serialized_code: String = "code"
    val serialized_message: String = "msg"
    val serialized_data: String = "data"
}
