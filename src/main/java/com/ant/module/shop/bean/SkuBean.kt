/*
 * Holds one named spec group of a goods item and the list of content entries that can be chosen
 * within it. Only checkPosition can change; it starts at -1, which is not a valid list index.
 */
package com.ant.module.shop.bean

import java.io.Serializable

data class SkuBean(
        /**
         * 以下是可变更的属性的对象列表
         */
        val content: List<ContentBean>? = emptyList(),
        val goods_id: Int = 0,
        val id: Int = 0,
        /**
         * type
         * size
         */
        val name: String = "",
        /**
         * 不可变更的属性ID
         */
        val pid: Int = 0,
        val weigh: Int = 0,
        /*
            checked
         */
        var checkPosition: Int = -1
) : Serializable {
        /**
         * Prints every constructor field, including the changeable checkPosition.
         */
        override fun toString(): String {
                return "SkuBean(content=$content, goods_id=$goods_id, id=$id, name=$name, pid=$pid, weigh=$weigh, checkPosition=$checkPosition)"
        }
}
