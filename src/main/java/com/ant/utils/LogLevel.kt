package com.ant.utils

/**
 * Declaration order sets ordinal; reordering changes any ordinal or compareTo result.
 */
enum class LogLevel{
    Verbose, // 详细
    Debug, // 调试
    Info, // 信息
    Warn, // 警告
    Error, // 错误
    WTF,
    Assert, // 断言
}
