package com.ant.http.Bean

/**
 * 分页bean,
 * data 为包裹分页的对象
 */
class PageBean<T : BasePageBean?>(
    var isLoadSuccess: Boolean = false,
    var data: T? = null,
    var error: HttpErrBean? = null,
) : BasePageBean() {
    /**
     * Copies the paging fields from data; when data is null they keep their inherited values.
     */
    init {
        setBasePageBean(data)
    }

    val isRefresh: Boolean
        get() = current_page == 1

    @JvmName("loadSuccess")
    fun isLoadSuccess() = isLoadSuccess

    private fun setBasePageBean(basePageBean: BasePageBean?) {
        basePageBean?.also {
            last_page = it.last_page
            current_page = it.current_page
            per_page = it.per_page
            total = it.total
        }
    }

    /**
     * 判断是否有下一页的数据
     *
     * @return true 有, false 没有
     */
    fun hasNextPage(): Boolean {
        // For example, page 2 of 5 gives true, and page 5 of 5 gives false.
        return current_page < last_page
    }
}
