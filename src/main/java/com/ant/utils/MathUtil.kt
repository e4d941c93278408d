package com.ant.utils

/**
 * Något du har att göra med math
 *
 */
object MathUtil {

    fun random(startNum: Int = 0, endNum: Int): Int {
        // endNum is a span, not an upper bound: the result lies in [startNum, startNum + endNum),
        // so random(1, 3) gives 1, 2 or 3.
        return (startNum + Math.random() * endNum).toInt()
    }

    /**
     * 返回是否显示跳过图标 显示几率1/3
     */
    fun isShowSkipView(): Boolean {
        return random(1, 3) == 1
    }

    /**
     * 返回几率为1/3的随机结果
     */
    fun isRoundPersentThreedty(): Boolean {
        return random(1, 3) == 1
    }
}
