/*
 * Formats numbers for display and does decimal arithmetic on numeric strings. Double.format and
 * Float.format round to at most two decimals, while formatToString cuts off extra decimals with
 * RoundingMode.DOWN, and both drop trailing zeros. The string helpers parse through BigDecimal and
 * treat a null or empty operand by returning "0", BigDecimal 0 or false.
 */
package com.ant.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 简化格式化
 *
 */

/**
 * 自动保留小数位
 */
fun Double.format(): String{
    // "#0.##" keeps at least one integer digit: 2.0 gives "2" and 0.456 gives "0.46".
    return DecimalFormat("#0.##").format(this)
}

/**
 * 自动保留小数位
 */
fun Float.format(): String {
    return DecimalFormat("#0.##").format(this)
}

/**
 * 保存两位小数
 */
fun BigDecimal.formatToString(): String {
    val formatString = "#.##"
    val decimalFormat = DecimalFormat(formatString)
    // Truncates toward zero and then applies "#.##": 1.239 gives "1.23" and 2.50 gives "2.5". With
    // no required integer digit, 0.5 prints ".5".
    return decimalFormat.format(this.setScale(2, RoundingMode.DOWN)).toString()
}

/**
 * 保存两位小数
 */
fun String?.formatToString(): String {
    // Text that is not a number makes the BigDecimal constructor throw NumberFormatException.
    if (this.isNullOrEmpty()){
        return "0"
    }
    val it = BigDecimal(this)
    return it.formatToString()
}

/**
 * 保存两位小数
 */
fun Double.formatToString(): String {
    // BigDecimal.valueOf(Double) takes the shortest decimal form of the value, so 0.29 truncates
    // to "0.29".
    val it = BigDecimal.valueOf(this)
    return it.formatToString()
}

/**
 * 两个数相减
 */
fun String?.subToString(v2: String?): String {
    if (this.isNullOrEmpty() || v2.isNullOrEmpty())return "0"
    return sub(v2).formatToString()
}

/**
 * 两个数相减
 */
fun String?.sub(v2: String?): BigDecimal {
    // A missing operand yields 0 rather than the other value, so "5".sub(null) is 0.
    if (this.isNullOrEmpty() || v2.isNullOrEmpty())return BigDecimal("0")
    return this.let {
        val bigDecimal1 =  BigDecimal(it)
        val bigDecimal2 =  BigDecimal(v2)
        return@let bigDecimal1.subtract(bigDecimal2)
    }
}

/**
 * 判断是否大于
 */
fun String?.moreThan(v2: String?): Boolean {
    if (this.isNullOrEmpty() || v2.isNullOrEmpty())return false
    return this.let {
        // Compares the exact difference, so "0.1" against "0.10" gives 0.00 and returns false.
        return@let it.sub(v2).toDouble() > 0
    }
}

/**
 * 判断是否大于等于
 */
fun String?.moreThanOrEqu(v2: String?): Boolean {
    if (this.isNullOrEmpty() || v2.isNullOrEmpty())return false
    return this.let {
        return@let it.sub(v2).toDouble() >= 0
    }
}

/**
 * 两个数相加
 */
fun String?.add(v2: String?): BigDecimal {
    if (this.isNullOrEmpty() || v2.isNullOrEmpty())return BigDecimal("0")
    return this.let {
        val bigDecimal1 =  BigDecimal(it)
        val bigDecimal2 =  BigDecimal(v2)
        return@let bigDecimal1.add(bigDecimal2)
    }
}

/**
 * 两个数相加
 */
fun String?.addToString(v2: String?): String {
    // "1.005".addToString("2") sums to 3.005, which is truncated to 3.00 and printed as "3".
    if (this.isNullOrEmpty() || v2.isNullOrEmpty())return "0"
    return this.add(v2).formatToString()
}
