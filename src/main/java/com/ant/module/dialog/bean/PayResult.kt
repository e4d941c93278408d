/*
 * Wraps a payment result map. A null map, or a missing key, gives an empty string for that field.
 */
package com.ant.module.dialog.bean

/**
 * 支付宝支付结果: resultStatus 9000 成功, 6001 取消, 其他失败
 */
class PayResult(rawResult: Map<String?, String?>?) {
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    val result: String = rawResult?.get("result") ?: ""
    val memo: String = rawResult?.get("memo") ?: ""

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
