/*
 * A list of CarBeanItemBean items. Every override here only passes the call on to ArrayList, so
 * the list behaves like a plain ArrayList.
 */
package com.ant.module.shop.bean

class CarBean : ArrayList<CarBeanItemBean>(){
    override fun contains(element: CarBeanItemBean): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: CarBeanItemBean): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: CarBeanItemBean): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes by index and returns the removed item. An index outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun remove_2(index: Int): CarBeanItemBean {
        return removeAt(index)
    }

    override fun remove(element: CarBeanItemBean): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): CarBeanItemBean {
        return super.removeAt(index)
    }
}
