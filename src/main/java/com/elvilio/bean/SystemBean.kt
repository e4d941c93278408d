/*
 * Holds gateway and business worker counts and ports, an is_ssl value, and SSL certificate and key
 * strings.
 */
package com.elvilio.bean

/**
 * Every field defaults to zero or an empty string, so an instance can be built with no arguments.
 */
data class SystemBean(
    val business_worker_num: Int = 0,
    val business_worker_port: Int = 0,
    val gateway_num: Int = 0,
    val gateway_port: Int = 0,
    val gateway_start_port: Int = 0,
    val is_ssl: Int = 0,
    val ssl_cert: String = "",
    val ssl_key: String = ""
)
